/*
 * Runs the app's main tabbed screen, where one fragment per tab is created lazily, kept in a map
 * by key and shown or hidden as tabs change. onCreate resolves the session key, sends the theme
 * and system-settings requests and wires up the tab bar, header buttons, arc menu and broadcast
 * receivers. Every HttpClient request here names this activity as callback, so results return
 * through networkSuccess and networkFailure, routed by a numeric tag. The tag-100 settings
 * response stores the global config and then starts the later steps: push binding, the upgrade
 * check, the unread badge observer, the verification dialog, IM login and the IM icon. onDestroy
 * releases the receivers, EventBus and both observers that were registered.
 */
package com.rs.dhb.home.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.d;
import com.rs.dhb.PushCallback;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.base.activity.ContainerActivity;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.network.track.SessionTracker;
import com.rs.dhb.categry.activity.CategoryFragment;
import com.rs.dhb.categry.activity.CategoryNewFragment;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.im.IMStatusCallback;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.ScanNewActivity;
import com.rs.dhb.home.model.DiscountsModel;
import com.rs.dhb.home.model.ThemeResult;
import com.rs.dhb.login.activity.ChoiseProviderActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.activity.RegistH5Activity;
import com.rs.dhb.me.activity.MeFragment;
import com.rs.dhb.me.bean.UpdateDHBResult;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.order.activity.OrderFragment;
import com.rs.dhb.push.PushManager;
import com.rs.dhb.redpack.RedPackManager;
import com.rs.dhb.redpack.model.RedPackReceiveSuccessResult;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.search.activity.SearchResultActivity;
import com.rs.dhb.shoppingcar.activity.CartFragment;
import com.rs.dhb.utils.AmountFormatter;
import com.rs.dhb.utils.EventBusUtil;
import com.rs.dhb.utils.ImLoginHelper;
import com.rs.dhb.utils.SkinThemeManager;
import com.rs.dhb.utils.StatusBarUtils;
import com.rs.dhb.utils.UserSessionManager;
import com.rs.dhb.view.ArcMenu;
import com.rs.dhb.view.CodeInputDialog;
import com.rs.dhb.view.DHBDownloadDialog;
import com.rs.dhb.view.DiscountsDialog;
import com.rs.dhb.view.UpdateDialog;
import com.rs.dhb.view.imicon.IMIconController;
import com.rs.dhb.view.tabbar.TabBarLayout;
import com.rsung.dhbplugin.common.BroadcastUtil;
import com.rsung.dhbplugin.common.DeviceIdUtil;
import com.rsung.dhbplugin.common.PhoneInfo;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.collection.CollectionUtil;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberFormatUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.ImageToast;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import data.dhb.AppState;
import rs.dhb.manager.navigation.ManagerNavigator;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;

/**
 * Because it implements NetworkCallback, each HttpClient.request(this, ...) in this class reports
 * back with the tag it was sent with. Tags 100, 200, 423, 414, 560, 561, 608, 902 and 2010 each
 * have their own branch, so a new request needs a tag that is not already taken.
 */
public class HomeActivity extends DHBActivity implements NetworkCallback {

	public static final String TAG = "HomeActivity";
	/**
	 * Request code for the registration page that arc menu position 2 opens. A RESULT_OK under
	 * this code forwards to the login screen.
	 */
	public static final int REQUEST_CODE_REGISTER = 400;
	public static final int REQUEST_CODE_RESERVED = 105;

	/**
	 * This value is also the HttpClient tag of loadThemes, so the tag == REQUEST_CODE_THEME branch
	 * in networkSuccess handles the theme response. Changing it must not collide with the numeric
	 * tags used elsewhere.
	 */
	public static final int REQUEST_CODE_THEME = 200;

	/**
	 * startScan uses this code. onActivityResult pulls the scanned code out of the result under
	 * it.
	 */
	public static final int REQUEST_CODE_SCAN = 201;

	/**
	 * A RESULT_OK under this code opens GoodsListActivity with the returned "search" extra.
	 */
	public static final int REQUEST_CODE_SEARCH = 202;

	/**
	 * applyTitleLayout compares against these titles. TITLE_HOME switches to the company-name
	 * title, and TITLE_ORDER and TITLE_CATEGORY hide the divider line.
	 */
	public static final String TITLE_HOME = "首页";

	public static final String TITLE_CATEGORY = "分类";

	public static final String TITLE_ORDER = "订单";

	public static final String TITLE_CART = "购物车";

	public static final String TITLE_ME = "我的";

	/**
	 * onCreate copies this boolean extra into AppHelper.isFirstLaunch. When it is true, the tab
	 * bar runs in mock mode, back presses do nothing and the verification dialog is skipped.
	 */
	public static final String EXTRA_IS_MOCK = "IS_MOCK";

	public static String STATUS_NEGATIVE_TWO = "-2";
	public static String STATUS_NEGATIVE_ONE = "-1";
	public static String STATUS_ONE = "1";
	public static String STATUS_TWO = "2";
	public static String STATUS_THREE = "3";
	public static String STATUS_FIVE = "5";
	public static String STATUS_SIX = "6";

	/**
	 * Returns the fragment most recently passed through switchTab. onCreate sets it with the home
	 * tab, so it is null only before that first call.
	 */
	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * The fragment now shown in home_framel. switchTab hides it before it adds or shows the next
	 * one.
	 */
	private Fragment currentFragment;

	@BindView(R.id.home_title)
    TextView nav_title;
	@BindView(R.id.line_title)
	TextView line_title;
	@BindView(R.id.home_right)
    TextView msgBtn;
	/**
	 * Hidden by switchTab for the cart and home tabs and shown again for every other tab.
	 */
	@BindView(R.id.home_nav)
	public RelativeLayout mRlTitle;
	@BindView(R.id.scan)
	ImageView scanbtn;
	/**
	 * Its tag holds "visible" or "gone", recording the last explicit dot state, so that
	 * setMsgVisibility(-1) can restore it after a tab had hidden the message button.
	 */
	@BindView(R.id.msg_point)
	TextView msgPointV;
    @BindView(R.id.home_sch_sch)
    RelativeLayout searchLayout;
	@BindView(R.id.layout)
	public RelativeLayout layout;
	/**
	 * The "press again" toast is kept so it can be cancelled when the second back press exits.
	 */
	private Toast toast;

	@BindView(R.id.home_tabbar)
	public TabBarLayout tabBarLayout;
	/**
	 * Logs the user out when the tab bar reports onExitOrder, and clears local data when the
	 * tag-902 response arrives.
	 */
	private UserSessionManager clientHelper;

	@BindView(R.id.arc_menu)
	ArcMenu mArcMenu;

	@BindView(R.id.arc_menu_register)
	ImageView arcMenuRegister;

	@BindView(R.id.arc_menu_side)
	ImageView arcMenuSide;

	@BindView(R.id.expand_menu)
	ImageView arcExpandMenu;

	/**
	 * Overlay shown while the arc menu is open. Its alpha drops to 0 on any menu item click.
	 */
	@BindView(R.id.arc_menu_layer)
	FrameLayout arcMenuLayer;
	@BindView(R.id.arc_menu_layout)
	FrameLayout arcMenuLayout;
	/**
	 * Read from the "trade_id" intent extra only when the skey came from neither AppHelper nor
	 * preferences, and otherwise from the stored "trade_id" in setupArcMenu. When it is empty the
	 * arc menu is hidden. It is sent as "indurstry_id" by fetchTrialSkey and passed on to
	 * MHomeActivity.
	 */
	private String tradeId;
	private boolean stateFlag;
	@BindView(R.id.status_bar)
	View statusBarV;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The "finishReg" extra goes to LoginActivity, and this screen finishes so that the login
		// screen replaces it.
		if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK) {
			String finishReg = data.getStringExtra("finishReg");
			Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
			intent.putExtra("finishReg", finishReg);
			AppHelper.startActivitySlideInRight(intent, HomeActivity.this);
			finish();
		}else if(resultCode==RESULT_OK&&REQUEST_CODE_SCAN==requestCode){
			// The scan result is nested: the extras hold a Bundle under "ewm", and that Bundle's
			// "erweima" string is the raw code.
			Bundle bunde = data.getExtras();//从意图中获取Bundle
			String erweima = bunde.getBundle("ewm").getString("erweima");
			d.c("erweima", erweima);
			 // A code containing ':' keeps only the segment after the first colon, so
			 // "abc:12345:x" gives "12345" and "abc:" gives "". Without a colon the first 7
			 // characters are dropped, so "xxxxxxx12345" also gives "12345" and a shorter code gives "".
			 String coode = null ;
				if(erweima.contains(":")){
					 coode=erweima.split(":", -1)[1];
				}else {
					int code_start=7;
					int code_end=erweima.length();
					coode= erweima.substring(Math.min(code_start, code_end), code_end);
				}
				// Request code 0 matches none of the branches above, so the result of
				// SearchResultActivity is ignored here.
				Intent intent2GoodDetail = new Intent(this, SearchResultActivity.class);
				intent2GoodDetail.putExtra("isHome", true);
				intent2GoodDetail.putExtra("code", coode);
				AppHelper.startActivityForResultSlide(intent2GoodDetail, this, 0);
		}else if(REQUEST_CODE_SEARCH==requestCode&&resultCode==RESULT_OK){

			// The key returned under "search" is passed unchanged to the goods list.
			Intent intent2GoodDetail = new Intent(this, GoodsListActivity.class);
			String key=data.getStringExtra("search");
			intent2GoodDetail.putExtra("search", key);
			AppHelper.startActivityForResultSlide(intent2GoodDetail, this, 0);
		}
	}

	/**
	 * Registered in onCreate through ImLoginHelper.observeMessages(..., true) and removed in
	 * onDestroy with false. An empty batch hides the message button and its dot, and any non-empty
	 * batch shows both and records the dot tag as "visible".
	 */
	private Observer<List<IMMessage>> imMessageObserver = new Observer<List<IMMessage>>() {
		@Override
		public void onEvent(List<IMMessage> imMessages) {
			onMessagesReceived(imMessages);
		}

		public void onMessagesReceived(List<IMMessage> imMessages) {
			if (CollectionUtil.isEmpty(imMessages)) {
				setMsgVisibility(View.GONE);
			} else {
				setMsgVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置状态栏透明色
		StatusBarUtils.setTransparent(this,true);
		setContentView(R.layout.activity_home);
		ButterKnife.bind(this);
		// Lets onPackageNumberEvent receive package-count maps on the main thread. onDestroy
		// unregisters it.
		EventBusUtil.register(this);
		// Created here, before any config exists, so that showArcMenuIfNeeded can attach it once
		// the tag-100 response arrives.
		imIconController = new IMIconController(this);
		clientHelper = new UserSessionManager();
		// AppHelper.isFirstLaunch is static and is overwritten on each creation of this activity,
		// so the most recent HomeActivity intent decides it for all readers.
		AppHelper.isFirstLaunch = getIntent().getBooleanExtra(EXTRA_IS_MOCK, false);
		// 读取skey 和 fmkey;
		if (AppHelper.skey == null) {
			// The skey is resolved in order: the static field, then the stored "p_skey",
			// then the intent extra. The trade id is read from the intent only when both earlier
			// sources are empty.
			AppHelper.skey = PreferenceHelper.getString(this.getApplicationContext(), "p_skey");
			if (AppHelper.skey == null) {
				AppHelper.skey = getIntent().getStringExtra("f_m_skey");
				tradeId = getIntent().getStringExtra("trade_id");
			}
		}
		// When a stored "test_base_url" is non-empty and d.a is true, C.BaseUrl becomes d.b of
		// that value and C.H5Url becomes the stored "test_h5_url". This must run before the
		// requests below, because they all read C.BaseUrl.
		if (!StringUtil.isEmpty(PreferenceHelper.getString(this.getApplicationContext(), "test_base_url"))
				&& d.a) {
			C.BaseUrl = d.b(PreferenceHelper.getString(
					this.getApplicationContext(), "test_base_url"));
			C.H5Url = PreferenceHelper.getString(this.getApplicationContext(),
					"test_h5_url");
		}

		// Shows a loading dialog and requests the home theme under tag REQUEST_CODE_THEME.
		loadThemes();

		// Its tag-100 response carries the company settings that drive the rest of setup.
		loadSystemSettings();
		setupTabBar();
		setupClickListeners();
		// Must follow the skey and trade id resolution above, because it checks tradeId to decide
		// whether the arc menu shows at all.
		setupArcMenu();
		registerReceivers();

		// currentFragment is still null here, so switchTab adds the home fragment with a plain
		// commit.
		switchTab(R.id.home_goods);
		setTitle("");
		clearTitleDrawables();
		// Needs AppHelper.skey to be resolved already, because it returns early without one.
		reportCrash();
		ImLoginHelper.observeMessages(imMessageObserver, true);
		AppState.init(this);
		// Sizes the status_bar placeholder view to the height AppHelper reports, filling the space
		// left by the transparent status bar set at the start of onCreate.
		setStatusBarHeight();
	}

	private void setStatusBarHeight() {
		ViewGroup.LayoutParams layoutParams = statusBarV.getLayoutParams();
		layoutParams.height = AppHelper.getStatusBarHeight(this);
		statusBarV.setLayoutParams(layoutParams);
	}

	/**
	 * Home and category tabs switch freely. Order, cart and me need a non-visitor account: a
	 * visitor gets ConfigHelper.showVisitor and the tab does not change. After switching to one of
	 * those three, a "com.me.change.discounts" broadcast with discount_account=true is sent.
	 */
	private void setupTabBar() {
		tabBarLayout.setClickListener(new TabBarLayout.TabBarListener() {
			@Override
			public void onTabSelected(View v, String title) {
				switch (v.getId()) {
					case R.id.home_goods:
					case R.id.home_categry:
						switchTab(v.getId());
						break;
					case R.id.home_order:
					case R.id.home_cart:
					case R.id.home_me:
						if (ConfigHelper.isVisitor()) {
							ConfigHelper.showVisitor(HomeActivity.this);
						} else {
							switchTab(v.getId());
							Intent discounts = new Intent("com.me.change.discounts");
							discounts.putExtra("discount_account", true);
							sendBroadcast(discounts);
						}
						break;
				}
			}

			@Override
			public void onExitOrder() {
				clientHelper.logout(HomeActivity.this);
			}
		});
		// Mock mode follows the EXTRA_IS_MOCK value copied in onCreate.
		tabBarLayout.setMock(AppHelper.isFirstLaunch);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			boolean isLogin = intent.getBooleanExtra("login", false);
			if (isLogin) {
				Intent loginIntent = new Intent(HomeActivity.this, LoginActivity.class);
				startActivity(loginIntent);
				finish();
			}
		}
	}

	/**
	 * One HeaderClickListener serves all header views and dispatches by view id. The title gets
	 * the listener only when C.needExtraDeal returns true for the given value; otherwise the
	 * home_title case is never reached.
	 */
	private void setupClickListeners() {
		HeaderClickListener listener = new HeaderClickListener();
		msgBtn.setOnClickListener(listener);
		scanbtn.setOnClickListener(listener);
        searchLayout.setOnClickListener(listener);
        if (C.needExtraDeal("143368")) {
            nav_title.setOnClickListener(listener);
        }
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setupArcMenu() {
		arcMenuSide.setImageResource(R.drawable.home_btn_management);
		arcMenuRegister.setImageResource(R.drawable.home_btn_login);
		arcExpandMenu.setImageResource(R.drawable.home_btn_unfold);

		mArcMenu.setOnMenuItemClickListener(new ArcMenu.MenuItemClickListener() {
			@Override
			public void onMenuItemClick(View view, int pos) {
				HomeActivity.this.arcMenuLayer.setAlpha(0);
				switch (pos) {
					case 1:

						if (!StringUtil.isEmpty(tradeId)) {
							fetchTrialSkey();
						}
						break;
					case 2:
						AppHelper.startActivityForResultSlide(new Intent(HomeActivity.this, RegistH5Activity.class), HomeActivity.this, REQUEST_CODE_REGISTER);
						break;
				}
			}

			@Override
			public void onMenuStatusChanged(View view, boolean open) {
				if (open) {
					arcMenuLayer.setVisibility(View.VISIBLE);
				} else {
					arcMenuLayer.setVisibility(View.GONE);
				}
			}
		});
		// While the menu is open, a touch on its layout is consumed: the overlay is hidden and the
		// menu toggles closed. When the menu is closed the method returns false, so touches pass
		// through to the views below.
		arcMenuLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				if (mArcMenu.getmCurrentStatus() == ArcMenu.Status.OPEN) {
					arcMenuLayer.setVisibility(View.GONE);
					mArcMenu.toggleMenu();
					return true;
				} else {
					return false;
				}
			}
		});

		// Falls back to the stored trade id. If that is empty too, the whole arc menu layout is
		// hidden, so the trial entry cannot be reached.
		if (StringUtil.isEmpty(tradeId)) {
			tradeId = PreferenceHelper.getString(this.getApplicationContext(), "trade_id");
			if (StringUtil.isEmpty(tradeId)) {
				arcMenuLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * All three receivers are unregistered in onDestroy. choiseReceiver also gets
	 * "com.rs.dhb.shoppingCar", but it acts only on "com.rs.dhb.choise".
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.rs.dhb.choise");
		filter.addAction("com.rs.dhb.shoppingCar");
		registerReceiver(choiseReceiver, filter);
		registerReceiver(discountsReceiver, new IntentFilter("com.home.loadDiscounts"));
		registerReceiver(visibilityReceiver, new IntentFilter("com.home.msg.budget"));
	}

	/**
	 * With showSearch true, the title text is swapped for the search box. With showMsg false the
	 * message button is hidden; with true, -1 is passed so the dot's remembered state comes back.
	 * For example, the me tab passes false, false, false: the button and scan icon are hidden, the
	 * title reads TITLE_ME and is disabled, and the divider shows.
	 */
	private void applyTitleLayout(String title, boolean showSearch, boolean showMsg, boolean showScan) {

		if (showSearch) {
			nav_title.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
		} else {
			nav_title.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
		}
		if (!showMsg) {
			setMsgVisibility(View.GONE);
		} else {
			setMsgVisibility(-1);
		}
		if (!showScan) {
			scanbtn.setVisibility(View.GONE);
		} else {
			scanbtn.setVisibility(View.VISIBLE);
		}
		if (TITLE_HOME.equals(title)) {
            String default_title = getResources().getString(R.string.app_name);
            // Uses the company name from the global config, and falls back to app_name when there
            // is no config yet or the name is empty.
            setTitle(DhbApplication.appConfigData == null || StringUtil.isEmpty(DhbApplication.appConfigData.getCompany_name()) ? default_title : DhbApplication.appConfigData.getCompany_name());
            clearTitleDrawables();
			// Only the home title stays enabled, so the optional click handler opening
			// ChoiseProviderActivity works on that tab alone.
			nav_title.setEnabled(true);
			line_title.setVisibility(View.GONE);
		} else {
			if (TITLE_ORDER.equals(title) || TITLE_CATEGORY.equals(title)) {
				line_title.setVisibility(View.GONE);
			} else {
				line_title.setVisibility(View.VISIBLE);
			}
			setTitle(title);
			nav_title.setCompoundDrawables(null, null, null, null);
			nav_title.setEnabled(false);

		}
	}

	/**
	 * -1 acts as a "restore" marker. It always shows the button and shows the dot only if its tag
	 * reads "visible"; a null tag counts as GONE. Any other value goes to both views and is
	 * recorded in the tag. For example, GONE from a receiver stores "gone", so a later -1 shows
	 * the button without the dot.
	 */
	public void setMsgVisibility(int visibility) {
		if (visibility == -1) {

			int visible = (msgPointV.getTag() != null && "visible".equals(msgPointV.getTag().toString()) ? View.VISIBLE : View.GONE);
			msgPointV.setVisibility(visible);
			msgBtn.setVisibility(View.VISIBLE);
		} else {
			msgBtn.setVisibility(visibility);
			msgPointV.setVisibility(visibility);
			msgPointV.setTag(visibility == View.VISIBLE ? "visible" : "gone");
		}
	}

	/**
	 * Overload taking a String. It looks the view up again when the bound field is null, and does
	 * nothing if the view is still missing.
	 */
	public void setTitle(String title) {
		if (nav_title == null) {
			nav_title = (TextView) findViewById(R.id.home_title);
		}
		if (nav_title != null) {
			nav_title.setText(title);
		}
	}

	/**
	 * Shows a loading dialog and posts Manager/getTiyanSkey with the trade id and device id under
	 * tag 560. A successful reply finishes this activity and opens MHomeActivity.
	 */
	private void fetchTrialSkey() {
		String url = C.BaseUrl;
		LoadingDialog.show(this, "");
		Map<String, String> args_map = new HashMap<String, String>();
		args_map.put("type", "manager");
		args_map.put("action", "noSkey");
		args_map.put("indurstry_id", tradeId);
		args_map.put("device_only", DeviceIdUtil.getDeviceId(this));
		Map<String, String> body = new HashMap<String, String>();
		body.put("c", "Manager");
		body.put("a", "getTiyanSkey");
		body.put("val", JsonUtil.toJson(args_map));
		HttpClient.request(this, url, 560, body);
	}

	/**
	 * Picks the fragment and title-bar flags for the tab id, then runs the fragment transaction
	 * and applies the title layout. An unknown id falls back to home. Calling it with the tab
	 * already shown makes no transaction, but the title layout is still applied again.
	 */
	private void switchTab(int id) {
		Fragment fragment;
		String title;
		boolean hasSearch = false;
		boolean showMsg = true;
		boolean showScan = true;
		mRlTitle.setVisibility(View.VISIBLE);
        statusBarV.setVisibility(View.VISIBLE);
		switch (id) {
			case R.id.home_cart:
				title = TITLE_CART;
				// Each key holds a single instance, created on first use. A tab's fragment
				// therefore lives until this activity is destroyed, and switching back shows the
				// same one.
				if (fragments.get("cart") == null) {
					fragment = new CartFragment();
					fragments.put("cart", fragment);
				} else {
					fragment = fragments.get("cart");
				}
				mRlTitle.setVisibility(View.GONE);
				showMsg = false;
				showScan = false;
				break;
			case R.id.home_categry:
				hasSearch = true;
				title = TITLE_CATEGORY;
				if (fragments.get("categry") == null) {
                    // The category fragment type is chosen once, at first creation. A later change
                    // to ConfigHelper.isNewCategory does not replace the cached fragment.
                    if (ConfigHelper.isNewCategory()) {
                        fragment = new CategoryNewFragment();
                    } else {
                        fragment = new CategoryFragment();
                    }
					fragments.put("categry", fragment);
				} else {
					fragment = fragments.get("categry");
				}
				break;
			case R.id.home_goods:
				showScan = true;
				title = TITLE_HOME;
				if (fragments.get("home") == null) {
					// Read only when the home fragment is first built: a stored true gives
					// newInstance "F", and false gives "T".
					boolean isHideSearch = PreferenceHelper.getBoolean(this,
							"hometitleimg");
					fragment = H5HomeFragment.newInstance(isHideSearch?"F":"T");
					fragments.put("home", fragment);
				} else {
					fragment = fragments.get("home");
				}
				// The home tab hides both the title bar and the status placeholder. The cart tab
				// hides only the title bar.
				mRlTitle.setVisibility(View.GONE);
                statusBarV.setVisibility(View.GONE);
				break;
			case R.id.home_me:
				title = TITLE_ME;
				if (fragments.get("me") == null) {
					fragment = new MeFragment();
					fragments.put("me", fragment);
				} else {
					fragment = fragments.get("me");
				}
				showMsg = false;
				showScan = false;
				break;
			case R.id.home_order:
				title = TITLE_ORDER;
				if (fragments.get("order") == null) {
					fragment = new OrderFragment();
					fragments.put("order", fragment);
				} else {
					fragment = fragments.get("order");
				}
				break;
			// Builds or reuses the home fragment like the home_goods case, but leaves the title
			// bar and status placeholder visible.
			default:
				showScan = true;
				title = TITLE_HOME;
				if (fragments.get("home") == null) {
					boolean isHideSearch = PreferenceHelper.getBoolean(this,
							"hometitleimg");
					fragment = H5HomeFragment.newInstance(isHideSearch?"F":"T");
					fragments.put("home", fragment);
				} else {
					fragment = fragments.get("home");
				}
				break;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The first fragment uses commit(). Later switches use commitAllowingStateLoss, so a
		// switch that comes after the state is saved, for example from onResume's pending flags,
		// does not throw.
		if (currentFragment == null) {
			ft.add(R.id.home_framel, fragment).commit();
		} else if (currentFragment != fragment) {
			// A fragment already added is only shown again, so it keeps its view state. A new one
			// is added to home_framel.
			if (!fragment.isAdded()) {
				ft.hide(currentFragment).add(R.id.home_framel, fragment)
						.commitAllowingStateLoss();
			} else {
				ft.hide(currentFragment).show(fragment)
						.commitAllowingStateLoss();
			}

		}
		// Set on every call, even when the fragment is unchanged, so getCurrentFragment always
		// reflects the last tab requested.
		currentFragment = fragment;
		applyTitleLayout(title, hasSearch, showMsg, showScan);
	}

	public void clearTitleDrawables() {
		boolean isHideSearch = PreferenceHelper.getBoolean(this,
				"hometitleimg");
		nav_title.setCompoundDrawables(null, null, null, null);
	}

	@Override
	protected void onDestroy() {
		PushManager.release(this);
		super.onDestroy();
		LoadingDialog.dismiss();
		if (tabBarLayout != null) {
			tabBarLayout.clearSkinCache();
		}
		unregisterReceiver(choiseReceiver);
		unregisterReceiver(visibilityReceiver);
		unregisterReceiver(discountsReceiver);
		EventBusUtil.unregister(this);
		PreferenceHelper.putString(this, "newversion", null);
		PreferenceHelper.putInt(this, "homepositon", 0);
		ImLoginHelper.observeMessages(imMessageObserver, false);
		// unreadObserver is added only after a successful tag-100 response.
		// java.util.Observable.deleteObserver does nothing for an observer it never held.
		if (DhbApplication.appConfigData != null) {
			DhbApplication.appConfigData.deleteObserver(unreadObserver);
		}
		MHomeActivity.clientActivity = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void finishActivity() {
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// The flag is cleared before switching, so the order tab is forced only once per request.
		// The tab bar is updated as well, keeping its highlight in step.
		if (AppHelper.pendingOrderTab) {
			AppHelper.pendingOrderTab = false;
			tabBarLayout.setTabBar("order");
			switchTab(R.id.home_order);
		}
		checkCategoryRedirect();
		// The stored value is cleared only after a me fragment exists to refresh. If that tab was
		// never opened, the value stays until a later resume finds one.
		if (PreferenceHelper.getString(this, C.accountMoney) != null) {
			if (fragments.get("me") != null) {
				MeFragment fragment = (MeFragment) fragments.get("me");
				fragment.refreshAccountMoney();
				PreferenceHelper.putString(HomeActivity.this, C.accountMoney, null);
			}
		}

		SessionTracker.track(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * Public so that other code can trigger it. It uses the same one-shot pattern as the pending
	 * order flag in onResume.
	 */
	public void checkCategoryRedirect() {
		if (AppHelper.pendingCategoryTab) {
			AppHelper.pendingCategoryTab = false;
			tabBarLayout.setTabBar("category");
			switchTab(R.id.home_categry);
		}
	}

	/**
	 * Time of the last back press that showed the toast. It starts at 0, so the first press always
	 * asks again.
	 */
	private long lastBackPressTime = 0L;
	private int backPressIntervalMillis = 2000;// 两次时间间隔应小于此值，单位：毫秒
	/**
	 * Keys are "home", "categry", "cart", "me" and "order", written and read only through
	 * switchTab and onResume.
	 */
	private Map<String, Fragment> fragments = new HashMap<String, Fragment>();
	/**
	 * 监听返回键
	 */
	@Override
	public void onBackPressed() {
		// Back does nothing at all in mock mode. Otherwise, a press at t=10000 ms shows the toast
		// and records the time; a press at 11500 is 1500 ms later, under 2000, so the app exits; a
		// press at 12500 is 2500 ms later, so the toast shows again and the timer restarts.
		if (!AppHelper.isFirstLaunch) {
			long currentBackPressTime = System.currentTimeMillis();// 获取当前时间

			if (currentBackPressTime - lastBackPressTime < backPressIntervalMillis) {// 比较时间，可结束程序
				if (toast != null) {
					toast.cancel();
				}
				// The tracked top activity is finished first and the red-pack popup is dismissed;
				// then this activity's own back handling runs.
				if (AppHelper.topActivity != null) {
					AppHelper.topActivity.finish();
					RedPackManager.getInstance().dismiss();
				}
				super.onBackPressed();
			} else {
				// 继续询问
				lastBackPressTime = currentBackPressTime;

				toast = new ImageToast(
						HomeActivity.this,
						"再按一次退出程序", R.drawable.gougou);
				toast.show();
			}
		}
	}

	/**
	 * 扫描
	 */
	private void startScan() {
		// The result comes back under REQUEST_CODE_SCAN and is decoded in onActivityResult.
		Intent intent = new Intent(this,
				ScanNewActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SCAN);
	}

	@Override
	public void networkSuccess(int tag, Object result) {
		if (tag == 560) {
			// Switches from the client session to the manager session. The new data.skey is saved
			// as "p_mskey" and passed on with the trade id; push is stopped, the filter prefs and
			// "p_skey" are cleared and AppHelper.skey is nulled. A later HomeActivity therefore
			// has to get its skey from the intent.
			String fm_skey = JsonUtil.getValue(result.toString(), "data", "skey").toString();
			PreferenceHelper.putString(this.getApplicationContext(),
					"p_mskey", fm_skey);

			Intent intent;
			intent = new Intent(HomeActivity.this,
					MHomeActivity.class);
			intent.putExtra("f_m_skey", fm_skey);
			intent.putExtra("trade_id", tradeId);
			AppHelper.startActivitySlideInRight(intent, HomeActivity.this);
			PushManager.stop();
			PreferenceHelper.putString(HomeActivity.this, "budgetFilter", null);
			PreferenceHelper.putString(HomeActivity.this, "order_screening", null);
			PreferenceHelper.putString(HomeActivity.this, "paymentrecordFilter", null);
			PreferenceHelper.putString(HomeActivity.this, "newversion", null);
			PreferenceHelper.putString(HomeActivity.this, "p_skey", null);
			AppHelper.skey = null;
			finish();
		} else if (414 == tag) {
			// is_follow "F" shows the follow dialog and returns without the broadcast. Otherwise
			// the received dialog uses the returned nickname, or a default string when none is
			// present, and then "red_pack_local_broad_cast" is sent.
			LoadingDialog.dismiss();
			RedPackReceiveSuccessResult sRes = JsonUtil.fromJson(result.toString(), RedPackReceiveSuccessResult.class);
			if (sRes != null && sRes.getData() != null && sRes.getData().getIs_follow().equals("F")) {
				RedPackManager.getInstance().showFollowDialog(HomeActivity.this);
				return;
			} else if (sRes != null && sRes.getData() != null && sRes.getData().getNickname() != null) {
				RedPackManager.getInstance().showReceivedDialog(tabBarLayout, HomeActivity.this, sRes.getData().getNickname(), PreferenceHelper.getString(getApplicationContext(), "rule.ordernumber"));
			} else {
				RedPackManager.getInstance().showReceivedDialog(tabBarLayout, HomeActivity.this, getString(R.string.nindewei_znb), PreferenceHelper.getString(getApplicationContext(), "rule.ordernumber"));
			}
			sendBroadcast(new Intent("red_pack_local_broad_cast"));
		} else if (561 == tag) {
			// The server accepted the crash report, so the stored crash is removed and not sent
			// again on the next launch.
			PreferenceHelper.remove(this, "crash_info");
			PreferenceHelper.remove(this, "crash_page");
		} else if (2010 == tag) {
			// The coupon list opens a dialog only when its count is above zero, as checked in
			// showDiscounts.
			DiscountsModel model = JsonUtil.fromJson(result.toString(), DiscountsModel.class);
			if (model != null && model.getData() != null) {
				showDiscounts(model.getData());
			}
		} else if (608 == tag) {
			UpdateDHBResult versionResult = JsonUtil.fromJson(result.toString(), UpdateDHBResult.class);
			if (versionResult != null && versionResult.getData() != null) {
				checkAppUpdate(versionResult.getData());
			}
		} else if (tag == 100) {
			// 保存系统设置
			APPConfigResult configResult = JsonUtil.fromJson(result.toString(), APPConfigResult.class);
			if (configResult != null && configResult.getData() != null) {
				// The copy must be assigned before applyCompanyConfig, which reads
				// DhbApplication.appConfigData instead of the raw response.
				DhbApplication.appConfigData = copyConfig(configResult.getData());
                applyCompanyConfig();
                String company_name = DhbApplication.appConfigData.getCompany_name();
                setTitle(StringUtil.isEmpty(company_name) ? getString(R.string.app_name) : company_name);
				requestPushBinding();
				checkUpgrade();

				sendBudgetBroadcast(configResult.getData().isIs_noread());

				// The observer is added, then called right away with the current cart_count, so
				// the badge is correct before any later notification.
				DhbApplication.appConfigData.addObserver(unreadObserver);
				onUnreadChanged(DhbApplication.appConfigData, DhbApplication.appConfigData.getCart_count());

				// The code dialog appears when the server requires verification ("T") and the
				// screen is not in mock mode.
				if (configResult != null && configResult.getData() != null && configResult.getData().getNeed_verificate().equals("T") && !AppHelper.isFirstLaunch) {
					showCodeInputDialog();
				}
				loginIm();
				// Posted to the layout, so the IM icon attaches after the current UI work
				// finishes.
				scheduleArcMenuInit();
				AppState.onConfigLoaded(this);
			}

		}
		// 推送绑定
		else if (423 == tag) {
			subscribePushTags(result.toString());
		} else if (tag == REQUEST_CODE_THEME) {
			// Menu entries go to the tab bar. The theme name and the three colours are saved, then
			// loadTheme("act") applies them.
			ThemeResult tr = JsonUtil.fromJson(result.toString(), ThemeResult.class);
			if (tr != null && tr.getData() != null) {
				tabBarLayout.applyThemeMenus(tr.getData().getMenus());
				SkinThemeManager.saveTheme(
						tr.getData().getTheme(), tr
								.getData().getTheme_color(), tr
								.getData().getButton_color_start(), tr
								.getData().getButton_color_end());
				SkinThemeManager.loadTheme("act");
			}

		} else if (902 == tag) {
			// Local client data is cleared and resources released before jumping to the manager
			// flow with an event of type 3.
			clientHelper.clearLocalData(this);
			clientHelper.releaseResources();
			JumpMPayMethodChoiseActivityByClientEvent ev = new JumpMPayMethodChoiseActivityByClientEvent();
			ev.setType(3);
			ManagerNavigator.jump(this, ev);
		}
	}

	/**
	 * Copies the 22 listed fields into a fresh APPConfigData. Any field not listed keeps its
	 * default in the copy, so a new config field must also be added here before the rest of the
	 * app can see it.
	 */
	private APPConfigResult.APPConfigData copyConfig(APPConfigResult.APPConfigData responseData) {
		APPConfigResult.APPConfigData data = new APPConfigResult.APPConfigData();
		data.setOpen_set(responseData.getOpen_set());
		data.setGoods_set(responseData.getGoods_set());
		data.setOrder_set(responseData.getOrder_set());
		data.setInventory_set(responseData.getInventory_set());
		data.setCollaborator_set(responseData.getCollaborator_set());
		data.setIm_set(responseData.getIm_set());
		data.setApp_set(responseData.getApp_set());
		data.setClearing_form(responseData.getClearing_form());
		data.setCart_count(responseData.getCart_count());
		data.setCompany_name(responseData.getCompany_name());
		data.setAccounts_name(responseData.getAccounts_name());
		data.setCompany_id(responseData.getCompany_id());
		data.setAccounts_id(responseData.getAccounts_id());
		data.setClients_id(responseData.getClients_id());
		data.setIs_more(responseData.getIs_more());
		data.setIs_noread(responseData.isIs_noread());
		data.setNeed_verificate(responseData.getNeed_verificate());
		data.setCompany_feature(responseData.getCompany_feature());
		data.setClient_rebate(responseData.getClient_rebate());
		data.setCompany_logo(responseData.getCompany_logo());
		data.setGoods_category_display_type(responseData.getGoods_category_display_type());
		data.setClient_name(responseData.getClient_name());
		return data;
	}

	private void checkAppUpdate(UpdateDHBResult.UpdateDHBData data) {
		if (data != null) {
			int versionCode = AppHelper.getVersionCode(this);
			int needVersionCode = NumberFormatUtil.toInteger(data.getVersion_code());
			// The dialog appears only when the server's version_code, read as an integer, is
			// greater than the installed version code.
			if (versionCode < needVersionCode) {
				showUpdateDialog(data);
			}
		}
	}

	/**
	 * UpdateDialog gets a raw map of version, size, update content and force flag. Its callback
	 * always starts the download, whatever code and message it passes.
	 */
	private void showUpdateDialog(UpdateDHBResult.UpdateDHBData data) {
		Map body = new HashMap<>();
		body.put("version", data.getVersion());
		body.put("size", data.getPackage_size());
		body.put("content", data.getUpdate_content());
		body.put("force", data.getIs_force_update());
		UpdateDialog dialog = new UpdateDialog(this, R.style.Translucent_NoTitle, (code, msg) -> {
			// 执行下载
			startDownload(data, code, msg);
		}, body);
		dialog.setAnimation(R.style.dialog_up_anim);
		dialog.show();
	}

	private void startDownload(UpdateDHBResult.UpdateDHBData data, int code, Object msg) {
		// Opens a download dialog for the package URL in the update data.
		new DHBDownloadDialog(this, data.getPackage_url(), R.style.Translucent_NoTitle).show();
	}

	/**
	 * The dialog cannot be dismissed by an outside touch. Its callback sends the same
	 * "com.me.change.discounts" broadcast that switching to the order, cart or me tab sends.
	 */
	private void showDiscounts(DiscountsModel.DataBean dataBean) {
		if (dataBean != null && dataBean.getCount() > 0) {
			DiscountsDialog discountsDialog = new DiscountsDialog(this, dataBean, new ResultCallback() {
				@Override
				public void callBack(int type, Object object) {
					Intent discounts = new Intent("com.me.change.discounts");
					discounts.putExtra("discount_account", true);
					sendBroadcast(discounts);
				}
			});
			discountsDialog.setCanceledOnTouchOutside(false);
			discountsDialog.show();
		}
	}

	@Override
	public void networkFailure(int tag, Object result) {
		if (414 == tag) {
			LoadingDialog.dismiss();
			ToastUtil.show(this, getString(R.string.hongbaoling_csi));
		} else if (tag == 902) {
			ToastUtil.show(HomeActivity.this, getString(R.string.tuichushi_d4c));
		}
	}

	/**
	 * 上传crash数据
	 */
	private void reportCrash() {
		// The stored crash info must contain ':'. The type sent is the text before the first one,
		// so "java.lang.NullPointerException: msg" gives "java.lang.NullPointerException".
		String crashInfo = PreferenceHelper.getString(this, "crash_info");
		String crashPage = PreferenceHelper.getString(this, "crash_page");
		// Nothing is sent without both a stored crash and an skey.
		if (crashInfo == null || AppHelper.skey == null) {
			return;
		}
		String versionName = AppHelper.getAppVersion();
		String type = crashInfo.substring(0, crashInfo.indexOf(":"));
		String phone_model = PhoneInfo.getManufacturer() + "-"
				+ PhoneInfo.getModel();
		String phone_version = PhoneInfo.getSystemVersion();
		String url = C.BaseUrl;
		Map<String, String> args_map = new HashMap<String, String>();
		args_map.put("skey", AppHelper.skey);
		args_map.put("app_version", versionName);
		args_map.put("type", type);
		args_map.put("phone_model", phone_model);
		args_map.put("phone_version", phone_version);
		args_map.put("crash_info", crashInfo);
		args_map.put("crash_page", crashPage);
		Map<String, String> body = new HashMap<String, String>();
		body.put("c", "ErrorCheckManager");
		body.put("a", "appCollapseInfo");
		body.put("val", JsonUtil.toJson(args_map));
		// On success, tag 561 removes both stored crash values.
		HttpClient.request(this, url, 561, body);

	}

	/**
	 * Started by discountsReceiver on "com.home.loadDiscounts". It shows a loading dialog and
	 * requests coupons under tag 2010.
	 */
	public void loadCoupons() {
		LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String, String> args_map = new HashMap<String, String>();
		args_map.put("skey", AppHelper.skey);
		args_map.put("type", "gift");
		Map<String, String> body = new HashMap<String, String>();
		body.put("c", "Coupon");
		body.put("a", "couponHome");
		body.put("val", JsonUtil.toJson(args_map));
		HttpClient.request(this, url, 2010, body);
	}

	private BroadcastReceiver discountsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadCoupons();
		}
	};

	/**
	 * Runs once from onCreate. Tag REQUEST_CODE_THEME routes the response to the theme branch of
	 * networkSuccess.
	 */
	private void loadThemes() {
		LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String, String> args_map = new HashMap<String, String>();
		args_map.put("skey", AppHelper.skey);
		Map<String, String> body = new HashMap<String, String>();
		body.put("c", "DingHuo");
		body.put("a", "homepage_Theme");
		body.put("val", JsonUtil.toJson(args_map));
		HttpClient.request(this, url, REQUEST_CODE_THEME, body);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPackageNumberEvent(Map<String, Integer> params) {
		int packageNumber;
		// A "package_num" value is stored in AppHelper.packageCount.
		if (params != null && params.get("package_num") != null) {
			packageNumber = params.get("package_num");
			AppHelper.packageCount = packageNumber;
		}
		if (params != null && params.get("package_num_refresh") != null) {
			int pendingCartNum = NumberFormatUtil.toInteger(DhbApplication.appConfigData.getCart_count());
			packageNumber = AppHelper.packageCount;
			tabBarLayout.setNum(pendingCartNum + packageNumber);
		}
	}

	/**
	 * 配置检测更新;
	 */
	private void checkUpgrade() {
		String url = C.BaseUrl;
		Map<String, String> args_map = new HashMap<String, String>();
		args_map.put("skey", AppHelper.skey);
		args_map.put("device_type", C.getDeviceType());
		args_map.put("current_version", AppHelper.getAppVersion());
		args_map.put("app_type", C.getAppType());
		Map<String, String> body = new HashMap<String, String>();
		body.put("c", "DingHuo");
		body.put("a", "getUpgradeInfo");
		body.put("val", JsonUtil.toJson(args_map));
		HttpClient.request(this, url, 608, body);

	}

	/**
	 * 系统设置;
	 */
	public void loadSystemSettings() {
		Map<String, String> args_map = new HashMap<String, String>();
		args_map.put("skey", AppHelper.skey);
		args_map.put("company_id", C.getCurrentCompanyId());
		Map<String, String> body = new HashMap<String, String>();
		body.put("c", "DingHuo");
		body.put("a", "systemSet");
		body.put("val", JsonUtil.toJson(args_map));
		HttpClient.request(this, C.BaseUrl, 100, body);
	}

	/**
	 * Listens for "com.home.msg.budget". The "visible" extra defaults to true, so an intent
	 * without it shows the message button and dot.
	 */
	BroadcastReceiver visibilityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				boolean visible = intent.getBooleanExtra("visible", true);
				setMsgVisibility(visible ? View.VISIBLE : View.GONE);
			} else {
				setMsgVisibility(View.VISIBLE);
			}
		}
	};

	private class HeaderClickListener implements View.OnClickListener {

		@SuppressLint("RestrictedApi")
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
				case R.id.home_right:
					// The message button opens ContainerActivity.
					AppHelper.startActivitySlideInRight(new Intent(HomeActivity.this, ContainerActivity.class), HomeActivity.this);
					break;
				case R.id.scan:

					// The scanner opens from the callback that requestCameraPermission invokes.
					requestCameraPermission(this::onScanGranted);
					break;
				case R.id.home_title:
					// Reached only when setupClickListeners attached the listener to the title.
					intent = new Intent(HomeActivity.this, ChoiseProviderActivity.class);
					intent.putExtra("isfirst", false);
					AppHelper.startActivitySlideInRight(intent, HomeActivity.this);
					break;
                case R.id.home_sch_sch:
                    startActivity(new Intent(HomeActivity.this, SearchActivity.class));

                    break;
			}
		}

		private void onScanGranted(boolean granted) {
			startScan();
		}
	}

	/**
	 * Finishes this screen when "com.rs.dhb.choise" is broadcast.
	 */
	private BroadcastReceiver choiseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.rs.dhb.choise")) {
				HomeActivity.this.finish();
			}
		}
	};

	private IMIconController imIconController;

	/**
	 * Callback type 0 marks the user as logged out, opens login and finishes this screen. Type 1
	 * refreshes the home page only when it is the current fragment. Other types do nothing.
	 */
	public void showCodeInputDialog() {
		new CodeInputDialog.Builder(this)
				.setSkey(AppHelper.skey)
				.setCallback((type, msg) -> {
					if (type == 0) {
						AmountFormatter.setLoggedOut(HomeActivity.this, true);
						AppHelper.startActivitySlideInRight(new Intent(
								HomeActivity.this, LoginActivity.class), HomeActivity.this);
						finish();
					} else if (type == 1) {
						// 刷新当前页面
						if (currentFragment instanceof H5HomeFragment) {
							((H5HomeFragment) currentFragment).refresh();
						}
					}
				}).create()
				.show();
	}

	/**
	 * Reads the IM credentials from the global config, so it must run after the tag-100 branch has
	 * stored it. Both status callbacks are empty, so login results are not handled here.
	 */
	public void loginIm() {
		ImLoginHelper.loginImFromService(
                this,
                DhbApplication.appConfigData.getIm_set().getIm_account(),
                DhbApplication.appConfigData.getIm_set().getIm_password(),
                new IMStatusCallback() {
					@Override
					public void onStatusChanged(int code, long region, boolean normal, float estimatedBandWidth, double cpuLoadPersentage, String serverTimeString) throws RemoteException {

					}

					@Override
					public void onLoginInfo(IMLoginInfo originInfo) throws RemoteException {

					}
				});
	}


	/**
	 * Sends the broadcast only when there are unread items. visibilityReceiver then shows the
	 * message dot.
	 */
	public void sendBudgetBroadcast(boolean is_noread) {
		if (is_noread) {
			BroadcastUtil.sendBroadcast(this, null, "com.home.msg.budget");
		}
	}

	/**
	 * Splits the comma-separated "title" under "data" into push tags, so "a,b,c" gives three tags.
	 * A parse error is printed and leaves the tags unchanged, and an empty title sets none.
	 */
	public void subscribePushTags(String result) {
		// 扯出JSON里的tags
		String tags = "";
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject data = jsonObject.getJSONObject("data");
			tags = data.get("title").toString();
			if (!StringUtil.isEmpty(tags)) {
				PushManager.setTags(tags.split(","));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from the tag-100 branch and also from applyCompanyConfig when settings groups are
	 * missing, so binding can be requested twice per config load.
	 */
	public void requestPushBinding() {
		PushManager.requestDeviceToken(this, new PushCallback.PushCallbackListener() {
			@Override
			public void callback(String deviceToken) throws RemoteException {
				// Binding is skipped without both a device token and an skey. The response,
				// tag 423, feeds subscribePushTags.
				if (StringUtil.isEmpty(deviceToken)) {
                    return;
                }
				if (StringUtil.isEmpty(AppHelper.skey)) {
                    return;
                }
				String url = C.BaseUrl;
				Map<String, String> map = new HashMap<>();
				map.put("skey", AppHelper.skey);
				map.put("device_only", deviceToken);
				Map<String, String> args_map = new HashMap<>();
				args_map.put("c", "DingHuo");
				args_map.put("a", "bindDevice");
				args_map.put("val", JsonUtil.toJson(map));
				HttpClient.request(HomeActivity.this, url, 423, args_map);
			}

			@Override
			public void basicTypes(int i, long l, boolean b, float v, double v1, String s) throws RemoteException {
			}
		});
	}

	/**
	 * Kept as a field so that onDestroy can remove the same instance that the tag-100 branch
	 * added.
	 */
	private final java.util.Observer unreadObserver = this::onUnreadChanged;

	/**
	 * A null value counts as "0"; otherwise the value's text is parsed, so a cart count of "7"
	 * sets the badge to 7. It runs directly from the tag-100 branch and on each notification from
	 * the config Observable.
	 */
	private void onUnreadChanged(Observable observable, Object data) {
				int num = NumberFormatUtil.toInteger(data == null ? "0" : data.toString());
				tabBarLayout.setNum(num);
	}

	/**
	 * Saves the company id under "companyid" whenever a config exists.
	 */
	private void applyCompanyConfig(){
		if (DhbApplication.appConfigData != null) {
			PreferenceHelper.putString(this, "companyid", DhbApplication.appConfigData.getCompany_id());
		}
		// If any of the four settings groups is missing, the push binding runs and a configuration
		// warning is shown.
		if (DhbApplication.appConfigData == null
                || DhbApplication.appConfigData.getGoods_set() == null
                || DhbApplication.appConfigData.getInventory_set() == null
                || DhbApplication.appConfigData.getOpen_set() == null
                || DhbApplication.appConfigData.getOrder_set() == null) {
            requestPushBinding();
            ToastUtil.show(getString(R.string.xitongpei_fp3));
        }
		// Only when client_view_goods is "T" are the account and client ids copied into AppHelper.
		// Otherwise they keep their earlier values.
		if (DhbApplication.appConfigData != null
                && DhbApplication.appConfigData.getOpen_set() != null
                && !StringUtil.isEmpty(DhbApplication.appConfigData.getOpen_set().getClient_view_goods())
                && "T".equals(DhbApplication.appConfigData.getOpen_set().getClient_view_goods())) {
			AppHelper.currentUserId = DhbApplication.appConfigData.getAccounts_id();
			AppHelper.clientId = DhbApplication.appConfigData.getClients_id();
		}
	}

	/**
	 * View.post runs the check on the UI thread after the current work finishes, once the layout
	 * is attached.
	 */
	private void scheduleArcMenuInit(){
		layout.post(HomeActivity.this::showArcMenuIfNeeded);
	}

	/**
	 * The IM icon is attached to the root layout only when AmountFormatter reports IM as enabled.
	 */
	private void showArcMenuIfNeeded() {
		if (AmountFormatter.isImEnabled()) {
			imIconController.attachTo(layout);
		}
	}
}
