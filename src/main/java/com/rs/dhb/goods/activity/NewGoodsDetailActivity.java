/*
 * Shows the detail screen for one product. The goods id comes from the launching intent, and
 * GoodsDetailPresenter loads the data; onGoodsDataLoaded then hands it to showGoodsDetail. That
 * method fills the banner, name, tags, order limits, prices, gift entry, collaborator block,
 * custom fields, HTML content and combo packages from goodsData, and it runs again on every
 * resume, so each step that adds views checks whether it already ran. A separate GoodsPresenter
 * handles add-to-cart and reports back through the shared ResultCallback. The same callback's
 * event codes also drive the share title and price screens. Related goods load once their title
 * scrolls into view, and EventBus cart events keep the badge and that related list current.
 */
package com.rs.dhb.goods.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.netease.nimlib.sdk.StatusCode;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.FieldDataAdapter;
import com.rs.dhb.base.adapter.GoodsBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.PromotionAdapter;
import com.rs.dhb.base.adapter.SaleAdapter;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.AdapterEventListener;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.presenter.GoodsPresenter;
import com.rs.dhb.goods.presenter.GoodsCartUtil;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsSale;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.presenter.GoodsDetailPresenter;
import com.rs.dhb.goods.view.GoodsDetailView;
import com.rs.dhb.im.IMStatusCallback;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.sale.activity.SaleListActivity;
import com.rs.dhb.share.activity.ShareTitleSetActivity;
import com.rs.dhb.share.view.ShareDialog;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.ShoppingCarItem;
import com.rs.dhb.utils.AmountFormatter;
import com.rs.dhb.utils.EventBusUtil;
import com.rs.dhb.utils.HtmlUtil;
import com.rs.dhb.utils.ImLoginHelper;
import com.rs.dhb.view.CouponGetDialog;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.RecyclerScrollView;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.view.TextBgHintView;
import com.rs.dhb.view.TipPopupWindow;
import com.rs.dhb.view.other.GridItemDecoration;
import com.rsung.dhbplugin.collection.CollectionUtil;
import com.rsung.dhbplugin.number.NumberFormatUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.ObservableScrollView;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import data.dhb.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import rs.dhb.manager.view.ShareSheetDialog;

public class NewGoodsDetailActivity extends DHBActivity implements GoodsDetailView {


    /**
     * Key passed to MobclickAgent.onPageStart in onResume and onPageEnd in onPause; both calls
     * must use the same value so the page visits pair up.
     */
    public static final String PAGE_NAME = "NewGoodsDetailActivity";
    @BindView(R.id.back_top)
    ImageView back2UpBtn;
    @BindView(R.id.scrollView)
    RecyclerScrollView scrollView;
    /**
     * Add-to-cart button; clicks reach ButtonClickHandler, and showGoodsDetail disables and
     * relabels it when the goods are out of stock.
     */
    @BindView(R.id.addBtn)
    SkinTextView cartBtn2;// 添加到购物车
    @BindView(R.id.single_layout)
    LinearLayout singlePriceLayout;
    /**
     * The five m1..m5 row groups are fixed slots for tiered prices; showStagePrices fills as many
     * of them as there are tiers, up to five.
     */
    @BindView(R.id.m5_price_layout)
    LinearLayout stage5PriceLayout;
    @BindView(R.id.m5_num)
    TextView stage5NumV;
    @BindView(R.id.m5_priceV)
    TextView stage5PriceV;
    @BindView(R.id.m5_unitV)
    TextView stage5UnitV;
    @BindView(R.id.m5_oldPrice)
    TextView stage5OldV;
    @BindView(R.id.m4_price_layout)
    LinearLayout stage4PriceLayout;
    @BindView(R.id.m4_num)
    TextView stage4NumV;
    @BindView(R.id.m4_priceV)
    TextView stage4PriceV;
    @BindView(R.id.m4_unitV)
    TextView stage4UnitV;
    @BindView(R.id.m4_oldPrice)
    TextView stage4OldV;
    @BindView(R.id.m3_price_layout)
    LinearLayout stage3PriceLayout;
    @BindView(R.id.m3_num)
    TextView stage3NumV;
    @BindView(R.id.m3_priceV)
    TextView stage3PriceV;
    @BindView(R.id.m3_unitV)
    TextView stage3UnitV;
    @BindView(R.id.m3_oldPrice)
    TextView stage3OldV;
    @BindView(R.id.m2_price_layout)
    LinearLayout stage2PriceLayout;
    @BindView(R.id.m2_num)
    TextView stage2NumV;
    @BindView(R.id.m2_priceV)
    TextView stage2PriceV;
    @BindView(R.id.m2_unitV)
    TextView stage2UnitV;
    @BindView(R.id.m2_oldPrice)
    TextView stage2OldV;
    @BindView(R.id.m1_price_layout)
    LinearLayout stage1PriceLayout;
    @BindView(R.id.m1_num)
    TextView stage1NumV;
    @BindView(R.id.m1_priceV)
    TextView stage1PriceV;
    @BindView(R.id.m1_unitV)
    TextView stage1UnitV;
    @BindView(R.id.m1_oldPrice)
    TextView stage1OldV;
    @BindView(R.id.m_price_layout)
    LinearLayout stagePriceLayout;
    /**
     * Shown only when an offer price exists, either the multi-spec offer_single_price or the
     * discount_price of the relevant unit bean.
     */
    @BindView(R.id.full_promotion_layout)
    LinearLayout fullPromotionLayout;
    @BindView(R.id.sale_price)
    TextView fullPromotionPrice;
    @BindView(R.id.sale_txt)
    TextView fullPromotionText;
    /**
     * Cart count badge, updated by onCartInfoUpdate from AppState's cart summary.
     */
    @BindView(R.id.number)
    TextView cartNumV;
    @BindView(R.id.gds_detail_name)
    TextView goodsNameV;//商品名
    @BindView(R.id.gds_goods_model)
    TextView goodsModelV;
    @BindView(R.id.spc_txt)
    TextView spcTxtV;
    @BindView(R.id.tag_group)
    LinearLayout tagGroup;//商品新类型标签组
    @BindView(R.id.gds_detail_num)
    TextView goodsNumberV;//商品编号
    @BindView(R.id.gds_goods_type)
    TextView goodsType;//商品来源
    @BindView(R.id.min_num)
    TextView orderNumV;//起订量
    @BindView(R.id.oldPrice)
    TextView sgOldPriceV;//单位价格（划线）
    @BindView(R.id.tag_layout)
    HorizontalScrollView tagLayout;//商品新类型布局（可滚动）
    /**
     * Separate from goodsPresenter; it only performs add-to-cart, and its results come back
     * through the shared callback as event 0.
     */
    private GoodsPresenter cartPresenter;
    @BindView(R.id.gds_detail_price)
    TextView markPriceV;//零售价
    @BindView(R.id.gds_dtl_a_price)
    TextView wholePriceV;//批发价
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    /**
     * Shows the custom field list, given an adapter only when goodsData has field data.
     */
    @BindView(R.id.gds_dtl_extra_lv)
    RealHeightListView extraLV;//开户自定义字段
    /**
     * Holds the HTML description; it is moved out of its parent while a custom view is fullscreen
     * and put back into id_webview_father_fl afterwards.
     */
    @BindView(R.id.gds_dtl_content_wv)
    WebView contentV;
    /**
     * Two-column grid of related goods, filled by showGoodsList.
     */
    @BindView(R.id.gds_dtl_rl_lv)
    RecyclerView rltvGoodsRV;//相关商品列表

    /**
     * Title above the related goods; its position on screen triggers the lazy load of that list,
     * and it is hidden when the list is empty.
     */
    @BindView(R.id.text_rl)
    TextView rltV;
    @BindView(R.id.lys_layout)
    RelativeLayout lysLayout;

    @BindView(R.id.prom_list)
    RealHeightListView promotionListV;
    @BindView(R.id.sale_list)
    RealHeightListView saleListV;


    @BindView(R.id.promotion_line)
    TextView promotionLine;
    @BindView(R.id.promotion_big_line)
    TextView promotionBigLine;
    @BindView(R.id.uni_big_line)
    TextView uniBigLine;
    @BindView(R.id.package_big_line)
    TextView packageBigLine;
    @BindView(R.id.sale_layout)
    LinearLayout saleLayout;//优惠促销布局、优惠提示
    @BindView(R.id.promotion_layout)
    LinearLayout promotionLayout;
    /**
     * Cart entry button; it also serves as the target of the fly-to-cart animation when a related
     * item is added.
     */
    @BindView(R.id.cart)
    RelativeLayout jp2cartBtn;//飞向购物车
    /**
     * Image banner; onCreate may add a placeholder child to it, which setupBanner removes once the
     * real images arrive.
     */
    @BindView(R.id.fgm_goods_act)
    RollPagerView goodsPictrue;

    @BindView(R.id.lys_name)
    TextView lysNameV;
    /**
     * Container for the combo package cards; any existing child makes addPackageViews skip, so
     * cards are added only once.
     */
    @BindView(R.id.tc_sv)
    LinearLayout mScrollView;
    @BindView(R.id.goodsdetail_back)
    RelativeLayout backBtn; // 返回

    @BindView(R.id.love)
    TextView loveBtn;                   // 收藏商品
    @BindView(R.id.share)
    TextView shareBtn;          // 分享商品
    @BindView(R.id.chat)
    TextView chatBtn; // 聊天
    @BindView(R.id.tc_promotion)
    LinearLayout mTcPromotionLayout;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;//返回按钮


    @BindView(R.id.tc_money_tv)
    TextView mTcMoneyV;
    @BindView(R.id.tc_count_tv)
    TextView mTcCountV;
    @BindView(R.id.tc_sub_layout)
    RelativeLayout mTcTitleLayout;

    @BindView(R.id.btn_l5)
    RelativeLayout chatLayout;
    @BindView(R.id.btn_l2)
    RelativeLayout shareLayout;

    /**
     * Profit panel; showProfit shows or hides it depending on the config and on the profit value.
     */
    @BindView(R.id.id_item_goods_detail_maoli_inc)
    View id_item_goods_detail_maoli_inc;
    @BindView(R.id.id_min_price_tv)
    TextView id_min_price_tv;
    @BindView(R.id.id_min_price_units_tv)
    TextView id_min_price_units_tv;
    @BindView(R.id.id_zhuan_price_tv)
    TextView id_zhuan_price_tv;
    @BindView(R.id.id_profit_rate_tv)
    TextView id_profit_rate_tv;
    /**
     * Normal parent of the WebView, which exitFullScreen re-adds it to.
     */
    @BindView(R.id.id_webview_father_fl)
    FrameLayout id_webview_father_fl;
    /**
     * Holds the WebView's custom (fullscreen) view while one is showing; hidden otherwise.
     */
    @BindView(R.id.id_webview_full_fl)
    FrameLayout id_webview_full_fl;


    private GoodsDetailPresenter goodsPresenter;
    /**
     * Null until onGoodsDataLoaded; most display helpers read it without a null check, so they
     * must run only after data has arrived.
     */
    private NGoodsDetailResult.NGoodsDetailData goodsData;
    private String goodsId;
    /**
     * Set to true when the related-goods request is sent and not cleared anywhere in this class,
     * so the request goes out at most once per screen instance.
     */
    private boolean isLoadingContent = false;
    /**
     * Temporary banner child built from AppHelper.cachedBitmap so an image is visible before the
     * banner adapter is set.
     */
    private SimpleDraweeView placeholderImage;//封面图
    /**
     * Assigned together with goodsListAdapter in showGoodsList; code that iterates it is reached
     * only when goodsListAdapter is non-null, so both are set by then.
     */
    private List<GoodsItem> goodsList;
    private GoodsListBigImgAdapter goodsListAdapter;
    /**
     * app分享弹窗
     */
    private ShareSheetDialog shareDialog;

    /**
     * 传入的图片
     */
    private String imageUrl;
    /**
     * showGoodsDetail reruns on every resume; this flag stops the gift entry from being appended
     * to promotion_list more than once.
     */
    private boolean isGiftAdded = false;
    /**
     * Holds the goods id of the related item last acted on, or the word cart when the cart screen
     * was opened; onCartInfoUpdate uses it to decide which related items to refresh.
     */
    private String clickedSource;

    /**
     * Banner image URLs, copied from goodsData's resource list by setupBanner and handed to the
     * fullscreen image viewer.
     */
    private String[] imageUrls;
    /**
     * Caller marker from the "from" extra; back() sets RESULT_OK only when it equals goods_list.
     */
    private String fromPage;

    /**
     * Image viewer popup, created lazily on the first banner tap and reused afterwards; onDestroy
     * drops the reference.
     */
    private TipPopupWindow dialog;
    /**
     * Unit label under the price, written by showPrices or by the multi-spec branch of
     * showGoodsDetail. showProfit reads it, and it runs last in showGoodsDetail so it sees the
     * final value.
     */
    private String selectedUnit;

    /**
     * Entry point used by other screens. The context is cast to Activity, so it must be one.
     * FLAG_ACTIVITY_SINGLE_TOP reuses this screen if it is already on top instead of stacking a
     * second copy.
     */
    public static void start(Context context, String goods_id) {
        Intent intent = new Intent(context, NewGoodsDetailActivity.class);
        intent.putExtra("goodsItemId", goods_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppHelper.startActivitySlideInRight(intent, (Activity)context);
    }

    /**
     * Order matters here. Views are bound before the placeholder is added to the banner, the cart
     * presenter gets its callback before any cart action can fire, and the goods id is resolved
     * before bindClickListeners and the detail load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_goodsdetail);
        ButterKnife.bind(this);
        // AppHelper.cachedBitmap is a shared static set by the list screen; onDestroy clears it so
        // a later detail screen does not reuse this product's image.
        if (AppHelper.cachedBitmap != null) { // 列表页传来的商品图, 大图加载前先显示
            placeholderImage = new SimpleDraweeView(this);
            placeholderImage.setImageBitmap(AppHelper.cachedBitmap);
            goodsPictrue.addView(placeholderImage);
        }
        // Registration lets the @Subscribe methods onCartInfoUpdate and onAddCartNew receive
        // events; it is undone in onDestroy.
        EventBusUtil.register(this);
        cartPresenter = new GoodsPresenter(this);
        cartPresenter.setResultCallback(callback);
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsItemId");
        fromPage = intent.getStringExtra("from");
        Object im = intent.getParcelableExtra("image");
        if (im instanceof String)
            imageUrl = (String)im;
        String name = intent.getStringExtra("name");
        if (name != null)
            goodsNameV.setText(name);

        // Fallback for launches that pass a serialized ShoppingCarItem instead of an id. If that
        // extra is missing or of another type, the exception is logged and the load below still
        // runs with the empty id.
        if (StringUtil.isEmpty(goodsId)) {
            try {
                ShoppingCarItem cartItemKey = (ShoppingCarItem)getIntent().getSerializableExtra("goodsItem");
                goodsId = cartItemKey.getGoods_id();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bindClickListeners();
        goodsPresenter = new GoodsDetailPresenter(this);
        String fullGiftId = getIntent().getStringExtra("full_gift_id");
        // fullGiftId may be null. When it is non-empty, bindClickListeners also skips the
        // related-goods scroll listener.
        goodsPresenter.loadGoodsDetail(this, goodsId, fullGiftId);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Redraws the details on every return, so changes written into goodsData while away (such as
     * the units and number from handleCartResult) are shown. The null event still refreshes the
     * cart badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
        if (goodsData != null) {
            showGoodsDetail();
        }
        onCartInfoUpdate(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    /**
     * Destroys the WebView, drops the shared bitmap and image viewer, and releases the share SDK
     * before unregistering from EventBus. Unregistering stops cart events from reaching a finished
     * screen.
     */
    @Override
    protected void onDestroy() {
        contentV.destroy();
        dialog = null;
        AppHelper.cachedBitmap = null;

        UMShareAPI.get(this).release();
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    /**
     * Delegates to cartPresenter with the current goodsId; the result comes back through callback
     * as event 0 and is handled by handleCartResult.
     */
    private void addToCart(int event) {
        cartPresenter.addToCart(goodsId, null);     // 直接加入到购物车
    }

    /**
     * 处理购物车返回
     */
    private void handleCartResult(Object data) {
        if (data instanceof CartRequest) {
            CartRequest cart = (CartRequest)data;
            cartQuantity = NumberFormatUtil.toDouble(cart.quantity);
            goodsData.setUnits(cart.units);
            goodsData.setNumber(cart.quantity);
            onCartInfoUpdate(null);
        }
    }

    private double cartQuantity;    // 加入购物车的数量

    /**
     * Shared by cartPresenter, the share sheet and the spec dialog. Event 0 is a cart result, 1
     * opens the title editor (request 100), 2 opens the price editor (request 200), 3 shares with
     * the sheet's current title and price, and 9999 refreshes. Any other code is ignored.
     */
    private ResultCallback callback = new ResultCallback() {
        @Override
        public void callBack(int event, Object data)
        {
            switch (event) {
                case 0:
                    handleCartResult(data);
                    break;
                case 1:
                    // 跳转到分享标题设置界面
                    Intent intent1 = new Intent(NewGoodsDetailActivity.this, ShareTitleSetActivity.class);
                    intent1.putExtra("title", data.toString());
                    AppHelper.startActivityForResultSlide(intent1, NewGoodsDetailActivity.this, 100);
                    break;
                case 2:
                    // 跳转到分享价格设置界面
                    Intent intent2 = new Intent(NewGoodsDetailActivity.this, GoodsShareActivity.class);
                    intent2.putExtra("goodsId", goodsId); // 分享商品id传到价格分享界面
                    AppHelper.startActivityForResultSlide(intent2, NewGoodsDetailActivity.this, 200);
                    break;
                case 3:
                    // With no share sheet open, both title and price are passed as null.
                    goodsPresenter.shareGoods(NewGoodsDetailActivity.this, goodsId, shareDialog != null ? shareDialog.getTitle() : null, shareDialog != null ? shareDialog.getPrice() : null);
                    break;
                case 9999:
                    refreshViews();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Redraws the related list, if it exists, and then asks the detail presenter to refresh.
     */
    private void refreshViews() {
        if (goodsListAdapter != null) {
            goodsListAdapter.notifyDataSetChanged();
        }
        goodsPresenter.refresh();
    }

    /**
     * 接收分享设置的结果，并处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null && shareDialog != null) {
            // 修改分享标题
            String title = data.getStringExtra("title");
            shareDialog.updateShareText(title, null);
        } else if (requestCode == 200 && data != null && shareDialog != null) {
            // 修改分享价格
            String price = data.getStringExtra("price");
            shareDialog.updateShareText(null, price);
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * One ButtonClickHandler instance serves every button and tells them apart by view id.
     */
    private void bindClickListeners() {
        ButtonClickHandler listener = new ButtonClickHandler();
        // 添加商品到购物车
        cartBtn2.setOnClickListener(listener);
        back2UpBtn.setOnClickListener(listener);

        loveBtn.setOnClickListener(listener);  // 收藏商品
        shareBtn.setOnClickListener(listener); // 分享商品
        chatBtn.setOnClickListener(listener);
        mIbBack.setOnClickListener(listener);
        jp2cartBtn.setOnClickListener(listener);
        lysLayout.setOnClickListener(listener);
        mTcTitleLayout.setOnClickListener(listener);

        promotionListV.setOnItemClickListener((parent, view, position, id) -> onPromotionItemClick(parent, view, position, id));


        // Related goods are wired up only when the screen was not opened for a gift activity.
        if (StringUtil.isEmpty(getIntent().getStringExtra("full_gift_id"))) {
            scrollView.setScrollViewListener(new ObservableScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // getLocationOnScreen fills x and y of the title's top-left corner. With
                    // screenHeight 1920, a title at y 2400 is still below the screen, and once
                    // scrolling brings it to 1800 the load starts.
                    int[] l = new int[2];
                    rltV.getLocationOnScreen(l);
                    // 相关商品标题滚入屏幕时加载相关商品
                    if (!isLoadingContent && l[1] < AppHelper.screenHeight) {
                        // If data has not arrived yet the flag stays false, so a later scroll
                        // tries again.
                        if (goodsData != null) {
                            isLoadingContent = true;
                            goodsPresenter.loadRelatedGoods(NewGoodsDetailActivity.this, goodsData.getGoods_id());
                        }
                    }
                }
            });
        }

        // Shows the chat button according to the IM setting in the app config.
        if (DhbApplication.appConfigData != null && DhbApplication.appConfigData.getIm_set() != null
                && "".equals(DhbApplication.appConfigData.getIm_set().getIm_open())) {
            chatLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A click on anything other than a Promotion item, such as the more footer added by
     * showSaleInfo, opens SaleListActivity. For promotions, type falls back to promotion_type when
     * empty, so the gift entry added by showGoodsDetail, typed full_gift, is recognized and
     * ignored.
     */
    private void onPromotionItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof GoodsItem.Promotion) {
            GoodsItem.Promotion p = (GoodsItem.Promotion)item;
            String type = p.getType();
            if (StringUtil.isEmpty(type)) {
                type = p.getPromotion_type();
            }
            if (!"full_gift".equals(type)) { // 赠品活动不能点击
                openPromotion(p.getPromotion_id(), type);
            }
        } else {
            // more
            Intent intent = new Intent(this, SaleListActivity.class);
            AppHelper.startActivitySlideInRight(intent, this);
        }
    }

    /**
     * index is the zero-based position of the package card that was clicked; the header row passes
     * 0.
     */
    private void openComboDetail(int index) {
        Intent intent = new Intent(this, ComboDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("index", index);
        AppHelper.startActivitySlideInRight(intent, this);
    }

    /**
     * Returns early if cards already exist, so repeated showGoodsDetail calls add nothing. Each
     * inflated card has a name at child 0 and an image row at child 1; every card after the first
     * gets a left margin.
     */
    private void addPackageViews(List<NGoodsDetailResult.GoodsDetailPackage.DetailPackage> packages) {
        if (mScrollView.getChildCount() > 0) {
            return;
        }
        for (int i = 0; i < packages.size(); i++) {
            NGoodsDetailResult.GoodsDetailPackage.DetailPackage dp = packages.get(i);
            LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_tc_layout, mScrollView, false);
            if (i != 0) {
                ((LinearLayout.LayoutParams)layout.getLayoutParams()).leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_45_dip);
            }
            TextView tc_name = (TextView)layout.getChildAt(0);
            LinearLayout goodsImage = (LinearLayout)layout.getChildAt(1);
            // The label number is one-based while the index passed to openComboDetail is
            // zero-based, so card "…1" opens index 0.
            tc_name.setText(getString(R.string.taocan_z7o) + (i + 1));
            loadPackageImages(goodsImage, dp.getGoods_picture());
            // Copied into a final local so the click listener keeps this card's own index.
            final int index = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openComboDetail(index);
                }
            });
            mScrollView.addView(layout);
        }
    }

    /**
     * Each image gets a rounded drawee at child 0 and a separator at child 1. The separator is
     * hidden on the last item, so three images show two separators. An empty URL leaves the
     * invalid placeholder in place.
     */
    private void loadPackageImages(LinearLayout container, List<String> images) {
        for (int i = 0; i < images.size(); i++) {
            String image = images.get(i);
            LinearLayout tcGoodsImageLayout = (LinearLayout)LayoutInflater.from(container.getContext()).inflate(R.layout.item_tc_sub_layout, container, false);
            // 设置圆角图片
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView)tcGoodsImageLayout.getChildAt(0);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(2f);
            simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
            simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.invalid);
            if (!StringUtil.isEmpty(image)) {
                simpleDraweeView.setImageURI(Uri.parse(image));
            }
            if (i == images.size() - 1) {
                tcGoodsImageLayout.getChildAt(1).setVisibility(View.GONE);
            }
            container.addView(tcGoodsImageLayout);
        }
    }

    /**
     * 返回
     */
    @Override
    public void back(View v) {
        if (contentV != null && contentV.canGoBack()) {
            contentV.goBack();
        } else {
            releaseWebView();
            if ("goods_list".equals(fromPage)) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    private void releaseWebView() {
        if (contentV != null) {
            contentV.removeAllViews();
            contentV.destroy();
        }
    }

    /**
     * Routes the system back key through back() so it behaves like the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        back(backBtn);
    }

    /**
     * Keeps the sheet in shareDialog so onActivityResult can update its text later. Giving it the
     * shared callback makes its buttons arrive as events 1, 2 and 3.
     */
    @Override
    public void showShareSheet(String title, String shareTitle, String price) {
        Map<String, String> goodsMap = new HashMap<>();
        goodsMap.put("", title);
        goodsMap.put("share_title", shareTitle);
        goodsMap.put("price", price);
        //商品列表调用新的底部弹窗
        shareDialog = new ShareSheetDialog(this, R.style.Translucent_NoTitle, false, goodsMap);
        shareDialog.setAnimationRes(R.anim.abc_slide_in_bottom);
        shareDialog.setCallback(callback);
        shareDialog.show();
    }

    /**
     * Tags come from AmountFormatter.filterNewTypes. An empty result hides the scroll row even if
     * tags were drawn earlier. A group that already has children is left as is, so resumes do not
     * duplicate tags.
     */
    private void addTagViews(HorizontalScrollView scrollView, LinearLayout tagGroup, String order_unit, String goods_type, List<GoodsItem.GoodsNewType> goodsNewTypes) {
        List<GoodsItem.GoodsNewType> types = AmountFormatter.filterNewTypes(order_unit, goods_type, goodsNewTypes);

        if (CollectionUtil.isEmpty(types)) {
            scrollView.setVisibility(View.GONE);
            return;
        }
        if (tagGroup.getChildCount() != 0) {
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        for (GoodsItem.GoodsNewType newType : types) {
            TextView tv = new TextView(this);
            tv.setText(newType.getTags_name());
            // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX
            // to avoid scaling it twice.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));
            if (StringUtil.isEmpty(newType.getTags_color()))
                tv.setTextColor(getResources().getColor(R.color.new_logo_text_color));
            else {
                String c = newType.getTags_color();
                // Colors without a leading # get one, for example ff6600 becomes #ff6600.
                // Color.parseColor throws IllegalArgumentException on text it cannot parse.
                if (!c.contains("#")) {
                    c = "#" + c;
                }
                tv.setTextColor(Color.parseColor(c));
            }
            tv.setBackgroundResource(R.drawable.btn_rect_light_org_bg);
            tv.setPadding(getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                    getResources().getDimensionPixelSize(R.dimen.dimen_4_dip),
                    getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                    getResources().getDimensionPixelSize(R.dimen.dimen_4_dip));
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_4_dip), 0);
            tv.setLayoutParams(tvParams);
            tagGroup.addView(tv);
        }
    }

    /**
     * Shows one row per tier for one to five tiers; an empty list or more than five tiers leaves
     * every row as it was. Each row shows the start quantity, the tier price, the base unit and
     * the struck-through unit price. It reads goodsData, so data must be loaded.
     */
    private void showStagePrices(List<NOptionsResult.NumberPrice> numberPrices) {
        int size = numberPrices.size();
        if (size == 1) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.GONE);
            stage3PriceLayout.setVisibility(View.GONE);
            stage4PriceLayout.setVisibility(View.GONE);
            stage5PriceLayout.setVisibility(View.GONE);

            NOptionsResult.NumberPrice price1 = numberPrices.get(0);
            // Only the first tier gets the prefix from getStartPrefix, so tiers starting at 0, 10
            // and 50 read >0, 10 and 50.
            stage1NumV.setText(getStartPrefix(price1) + price1.getStart());
            stage1PriceV.setText(price1.getPrice());
            stage1UnitV.setText(" /" + goodsData.getBase_units());
            stage1OldV.setText(price1.getUnit_price());
            // setFlags replaces the paint's whole flag set with the strike-through flag rather
            // than adding to it.
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (size == 2) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.GONE);
            stage4PriceLayout.setVisibility(View.GONE);
            stage5PriceLayout.setVisibility(View.GONE);

            NOptionsResult.NumberPrice price1 = numberPrices.get(0);
            stage1NumV.setText(getStartPrefix(price1) + price1.getStart());
            stage1PriceV.setText(price1.getPrice());
            stage1UnitV.setText(" /" + goodsData.getBase_units());
            stage1OldV.setText(price1.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            NOptionsResult.NumberPrice price2 = numberPrices.get(1);
            // Later tiers show their start quantity as is, with no prefix.
            stage2NumV.setText("" + price2.getStart());
            stage2PriceV.setText(price2.getPrice());
            stage2UnitV.setText(" /" + goodsData.getBase_units());
            stage2OldV.setText(price2.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (size == 3) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.VISIBLE);
            stage4PriceLayout.setVisibility(View.GONE);
            stage5PriceLayout.setVisibility(View.GONE);

            NOptionsResult.NumberPrice price1 = numberPrices.get(0);
            stage1NumV.setText(getStartPrefix(price1) + price1.getStart());
            stage1PriceV.setText(price1.getPrice());
            stage1UnitV.setText(" /" + goodsData.getBase_units());
            stage1OldV.setText(price1.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            NOptionsResult.NumberPrice price2 = numberPrices.get(1);
            stage2NumV.setText("" + price2.getStart());
            stage2PriceV.setText(price2.getPrice());
            stage2UnitV.setText(" /" + goodsData.getBase_units());
            stage2OldV.setText(price2.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            NOptionsResult.NumberPrice price3 = numberPrices.get(2);
            stage3NumV.setText("" + price3.getStart());
            stage3PriceV.setText(price3.getPrice());
            stage3UnitV.setText(" /" + goodsData.getBase_units());
            stage3OldV.setText(price3.getUnit_price());
            stage3OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (size == 4) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.VISIBLE);
            stage4PriceLayout.setVisibility(View.VISIBLE);
            stage5PriceLayout.setVisibility(View.GONE);

            NOptionsResult.NumberPrice price1 = numberPrices.get(0);
            stage1NumV.setText(getStartPrefix(price1) + price1.getStart());
            stage1PriceV.setText(price1.getPrice());
            stage1UnitV.setText(" /" + goodsData.getBase_units());
            stage1OldV.setText(price1.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            NOptionsResult.NumberPrice price2 = numberPrices.get(1);
            stage2NumV.setText("" + price2.getStart());
            stage2PriceV.setText(price2.getPrice());
            stage2UnitV.setText(" /" + goodsData.getBase_units());
            stage2OldV.setText(price2.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            NOptionsResult.NumberPrice price3 = numberPrices.get(2);
            stage3NumV.setText("" + price3.getStart());
            stage3PriceV.setText(price3.getPrice());
            stage3UnitV.setText(" /" + goodsData.getBase_units());
            stage3OldV.setText(price3.getUnit_price());
            stage3OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            NOptionsResult.NumberPrice price4 = numberPrices.get(3);
            stage4NumV.setText("" + price4.getStart());
            stage4PriceV.setText(price4.getPrice());
            stage4UnitV.setText(" /" + goodsData.getBase_units());
            stage4OldV.setText(price4.getUnit_price());
            stage4OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (size == 5) {
            stage1PriceLayout.setVisibility(View.VISIBLE);
            stage2PriceLayout.setVisibility(View.VISIBLE);
            stage3PriceLayout.setVisibility(View.VISIBLE);
            stage4PriceLayout.setVisibility(View.VISIBLE);
            stage5PriceLayout.setVisibility(View.VISIBLE);

            NOptionsResult.NumberPrice price1 = numberPrices.get(0);
            stage1NumV.setText(getStartPrefix(price1) + price1.getStart());
            stage1PriceV.setText(price1.getPrice());
            stage1UnitV.setText(" /" + goodsData.getBase_units());
            stage1OldV.setText(price1.getUnit_price());
            stage1OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            NOptionsResult.NumberPrice price2 = numberPrices.get(1);
            stage2NumV.setText("" + price2.getStart());
            stage2PriceV.setText(price2.getPrice());
            stage2UnitV.setText(" /" + goodsData.getBase_units());
            stage2OldV.setText(price2.getUnit_price());
            stage2OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            NOptionsResult.NumberPrice price3 = numberPrices.get(2);
            stage3NumV.setText("" + price3.getStart());
            stage3PriceV.setText(price3.getPrice());
            stage3UnitV.setText(" /" + goodsData.getBase_units());
            stage3OldV.setText(price3.getUnit_price());
            stage3OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            NOptionsResult.NumberPrice price4 = numberPrices.get(3);
            stage4NumV.setText("" + price4.getStart());
            stage4PriceV.setText(price4.getPrice());
            stage4UnitV.setText(" /" + goodsData.getBase_units());
            stage4OldV.setText(price4.getUnit_price());
            stage4OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            NOptionsResult.NumberPrice price5 = numberPrices.get(4);
            stage5NumV.setText("" + price5.getStart());
            stage5PriceV.setText(price5.getPrice());
            stage5UnitV.setText(" /" + goodsData.getBase_units());
            stage5OldV.setText(price5.getUnit_price());
            stage5OldV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Returns ">" only for a start of exactly "0"; any other start, such as "10", gets no prefix.
     */
    private String getStartPrefix(NOptionsResult.NumberPrice p) {
        return p.getStart().equals("0") ? ">" : "";
    }

    /**
     * The popup is built with the imageUrls present on first use and reused afterwards; index
     * selects the image to open.
     */
    private void showImageDialog(int index) {
        if (dialog == null) {
            dialog = new TipPopupWindow(this, imageUrls);
            dialog.setAnimationStyle(R.style.DialogAnim);
        }
        dialog.showAt(rootLayout, index);
    }

    /**
     * 设置banner
     */
    private void setupBanner() {
        TextBgHintView hintView = new TextBgHintView(this, (int) AmountFormatter.getDimension(R.dimen.dimen_29_dip));
        goodsPictrue.removeView(placeholderImage);
        goodsPictrue.setHintView(hintView);
        imageUrls = goodsData.getResource().toArray(new String[]{});
        goodsPictrue.setAdapter(new GoodsBigImgAdapter(imageUrls, true));
        goodsPictrue.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {                      //点击图片，弹出弹窗
                if (imageUrls == null || imageUrls.length == 0)
                    ToastUtil.show(NewGoodsDetailActivity.this, getString(R.string.meiyoutu_j0i));
                else
                    showImageDialog(i);
            }
        });
    }

    // 打开促销详情
    private void openPromotion(String promotionId, String promotionType) {
        if ("full_discounts".equals(promotionType)) {
            Intent i = new Intent(this, FullDiscountDetailActivity.class);
            i.putExtra("promotion_id", promotionId);
            AppHelper.startActivitySlideInRight(i, this);
        } else {
            Intent i = new Intent(this, SaleDetailActivity.class);
            i.putExtra("promotion_id", promotionId);
            AppHelper.startActivitySlideInRight(i, this);
        }
    }

    /**
     * Opens the goods list filtered to the given gift activity id.
     */
    private void openFullGiftList(String full_gift_id) {
        Intent openGoodList = new Intent(this, GoodsListActivity.class);
        openGoodList.putExtra("full_gift_id", full_gift_id);
        AppHelper.startActivitySlideInRight(openGoodList, this);
    }

    /**
     * Returns {Integer index, GoodsItem}, or {-1, null} when nothing matches. The loop does not
     * stop at a match, so with duplicate ids the last one wins. goodsList must be non-null, and a
     * null id matches nothing because equals(null) is false.
     */
    private Object[] findGoodsIndex(String goods_id) {
        Object[] result = new Object[2];
        int index = -1;
        GoodsItem goodsItem = null;
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsItem item = goodsList.get(i);
            if (item.getGoods_id().equals(goods_id)) {
                index = i;
                goodsItem = item;
            }
        }

        result[0] = index;
        result[1] = goodsItem;
        return result;
    }

    /**
     * Also called directly with null, since the event is not read. The count string goes to double
     * then int, so "12.0" gives 12. Ten or more uses the wider badge; above 99 the badge stays
     * visible with empty text, 1 to 99 shows the digits, and 0 hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartInfoUpdate(EventCartInfo event) {
        int count = 0;
        if (AppState.getCartSummary() != null) {
            count = NumberFormatUtil.toDouble(AppState.getCartSummary().getCount()).intValue();
        }
        if (count >= 10) {
            cartNumV.setBackgroundResource(R.drawable.num_yellow1);
        } else {
            cartNumV.setBackgroundResource(R.drawable.num_yellow);
        }
        String countStr = "";
        if (count > 99) {
            countStr = "";
            cartNumV.setVisibility(View.VISIBLE);
        } else if (count > 0) {
            countStr = String.valueOf(count);
            cartNumV.setVisibility(View.VISIBLE);
        } else {
            cartNumV.setVisibility(View.GONE);
        }
        cartNumV.setText(countStr);

        // After the cart screen, every related item is refreshed; otherwise only the item last
        // clicked, which does nothing when clickedSource is null.
        if (goodsListAdapter != null) {
            if (!StringUtil.isEmpty(clickedSource) && "cart".equals(clickedSource)) {
                for (GoodsItem goodsItem : goodsList) {
                    refreshGoodsItem(goodsItem.getGoods_id());
                }
            } else {
                refreshGoodsItem(clickedSource);
            }
        }
    }

    /**
     * A matching id triggers notifyDataSetChanged for the whole adapter, not just that row.
     */
    private void refreshGoodsItem(String goodsId) {
        // 刷新相关商品列表
        int index = (int)findGoodsIndex(goodsId)[0];
        if (index != -1 && goodsListAdapter != null) {
            goodsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A non-empty units value chooses the unit name: base_units gives the base name, middle_units
     * the middle name, and any other value the container name. The price falls back to whole_price
     * when price is empty, for example price "" with whole price 12.5 gives {price 12.5, unit …}.
     */
    private Map<String, String> getPriceAndUnit() {
        String unitName;
        String price;
        if (!StringUtil.isEmpty(goodsData.getUnits())) {
            unitName = "base_units".equals(goodsData.getUnits()) ? goodsData.getBase_units() : "middle_units".equals(goodsData.getUnits()) ? goodsData.getMiddle_units() : goodsData.getContainer_units();
        } else {  // 没有 units 时使用最小基本单位
            unitName = goodsData.getBase_units();
        }
        String wholePrice = goodsData.getWhole_price();
        price = StringUtil.isEmpty(goodsData.getPrice()) ? wholePrice : goodsData.getPrice();

        Map<String, String> result = new HashMap<>();
        result.put("price", price);
        result.put("unit", unitName);
        return result;
    }

    /**
     * With the small-unit option off, the order unit bean, if found, supplies the unit name and
     * whole price, and the struck-through price is scaled by its rate: 2.00 at rate 12 becomes 24.
     * Without a bean, container_units scales by conversion_number instead. With the option on, the
     * base unit name is always shown.
     */
    private void showPrices(TextView priceV, TextView originalPriceV) {
        Map<String, String> pu = getPriceAndUnit();
        String price = pu.get("price");
        selectedUnit = pu.get("unit");
        String originalPrice = goodsData.getUnit_price();
        if (!ConfigHelper.showSmallUnitPrice()) {
            MultiUnitsBean bean = findOrderUnitsBean(goodsData);
            if (bean != null) {
                selectedUnit = bean.getUnits_name();
                price = bean.getWhole_price();
                if (StringUtil.isNotEmpty(originalPrice)) {
                    originalPrice = AmountFormatter.formatNumber(NumberFormatUtil.toDouble(originalPrice).doubleValue() * NumberFormatUtil.toDouble(bean.getRate_number()).doubleValue());
                }
            } else {
                if ("container_units".equals(goodsData.getUnits())) {                                                                       //订货单位为批发单位的时候，根据换算率计算单位价格
                    if (StringUtil.isNotEmpty(originalPrice)) {
                        originalPrice = AmountFormatter.formatNumber(NumberFormatUtil.toDouble(originalPrice).doubleValue() * NumberFormatUtil.toDouble(goodsData.getConversion_number()).doubleValue());
                    }
                }
            }
        } else {
            selectedUnit = goodsData.getBase_units();
        }

        String temp = !CollectionUtil.isEmpty(goodsData.getNumber_price()) ? "" : "";
        SpannableString s = AmountFormatter.formatStyledPrice(price + " /" + selectedUnit + temp, R.dimen.dimen_22_dip);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(""));
        // The color span runs from the first "/" to the end, styling the " /unit" suffix apart
        // from the price.
        s.setSpan(span, s.toString().indexOf("/"), s.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        priceV.setText(s);
        originalPriceV.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceV.setText(originalPrice);
        if ("special".equals(goodsData.getPromotion_type())) {
            spcTxtV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the first bean whose units_type equals goodsData's current units. It returns null
     * when the list is null or empty or nothing matches.
     */
    private MultiUnitsBean findOrderUnitsBean(NGoodsDetailResult.NGoodsDetailData goodsData) {
        if (goodsData == null || goodsData.getUnits_list() == null || goodsData.getUnits_list().size() == 0) {
            return null;
        }
        MultiUnitsBean orderBean = null;
        for (MultiUnitsBean bean : goodsData.getUnits_list()) {
            if (bean.getUnits_type().equals(goodsData.getUnits())) {
                orderBean = bean;
                break;
            }
        }
        return orderBean;
    }

    /**
     * Same search as findOrderUnitsBean, but against an explicit unit type such as
     * container_units.
     */
    private MultiUnitsBean findUnitsBeanByType(NGoodsDetailResult.NGoodsDetailData goodsData, String unitsType) {
        if (goodsData == null || goodsData.getUnits_list() == null || goodsData.getUnits_list().size() == 0) {
            return null;
        }
        MultiUnitsBean orderBean = null;
        for (MultiUnitsBean bean : goodsData.getUnits_list()) {
            if (bean.getUnits_type().equals(unitsType)) {
                orderBean = bean;
                break;
            }
        }
        return orderBean;
    }

    /**
     * 显示商品详情
     */
    @SuppressLint("")
    private void showGoodsDetail() {
        if (goodsData == null) {
            ToastUtil.show(this, "");
            return;
        }

        setupBanner();
        /*********************-------商品名称等基本信息处理-------********************/
        boolean isTranslated = "2".equals(goodsData.getTranslation());
        AmountFormatter.setNameWithTranslation(goodsNameV, goodsData.getGoods_name(), isTranslated ? R.drawable.ys : -1);
        if (!StringUtil.isEmpty(goodsData.getGoods_model())) {
            goodsModelV.setVisibility(View.VISIBLE);
            goodsModelV.setText("" + goodsData.getGoods_model());
        }
        // The order unit is passed as null, so the filter works only from goods type and the
        // new-type list.
        addTagViews(tagLayout, tagGroup, null, goodsData.getGoods_type(), goodsData.getGoods_new_type());
        goodsNumberV.setText(getString(R.string.shangpinbian_t0c) + goodsData.getGoods_num());
        if (!"0".equals(goodsData.getOrigin_type())) {
            goodsType.setVisibility(View.VISIBLE);
            goodsType.setText(getString(R.string.goods_origin_type) + goodsData.getOrigin_type_name());
        }
        String orderUnitsName = "";
        // Without a middle unit only base or container is possible. With one, the switch maps each
        // of the three types, and an unknown type leaves the name empty; for example middle_units
        // with middle unit box gives box.
        if (goodsData.getMiddle_units() == null) {
            orderUnitsName = goodsData.getOrder_units().equals("base_units") ? goodsData.getBase_units() : goodsData.getContainer_units();
        } else {
            switch (goodsData.getOrder_units()) {
                case "base_units":
                    orderUnitsName = goodsData.getBase_units();
                    break;
                case "middle_units":
                    orderUnitsName = goodsData.getMiddle_units();
                    break;
                case "container_units":
                    orderUnitsName = goodsData.getContainer_units();
                    break;
            }

        }
        // Joins the minimum order, the unit name and the label, choosing the double-sell label
        // when is_double_sell is "1" and the plain minimum-order label otherwise.
        String buyStr = "" + (goodsData.getMin_order()) + (orderUnitsName) + getString("1".equals(goodsData.getIs_double_sell()) ? R.string.double_at_least_buy : R.string.qiding_zli);

        // A limit that parses to zero adds nothing; any other value appends the limit and the name
        // of its own limit unit.
        String limitOrderStr = NumberFormatUtil.toDouble(goodsData.getLimit_order()).doubleValue() != 0 ?
                "" + (goodsData.getLimit_order()) + goodsData.getUnitName(goodsData.getLimit_units()) : "";
        orderNumV.setText(buyStr + limitOrderStr);


        /*********************-------零售价显示处理-------********************/
        if (DhbApplication.appConfigData != null) {
            String sellingPrice = goodsData.getSelling_price();                 // 取得零售价
            if (NumberFormatUtil.toDouble(sellingPrice).doubleValue() == 0 && !isRangePrice(sellingPrice)) {
                markPriceV.setVisibility(View.GONE);
            } else {
                markPriceV.setVisibility(View.VISIBLE);
                markPriceV.setText(DhbApplication.appConfigData.getGoods_set().getSell_price() + "" + sellingPrice + "/" + goodsData.getBase_units());
            }
        }

        /*********************-------价格显示处理-------********************/
        if (!"0".equals(goodsData.getMulti_id())) {
            if (StringUtil.isNotEmpty(goodsData.getOffer_single_price())) {
                // 显示满盛商品的优惠价格
                fullPromotionText.setVisibility(View.VISIBLE);
                fullPromotionLayout.setVisibility(View.VISIBLE);
                fullPromotionText.setText("" + goodsData.getContainer_units() + getString(R.string.sheng_wz73));
                fullPromotionPrice.setText("" + goodsData.getOffer_single_price() + "");
            } else {
                fullPromotionText.setVisibility(View.GONE);
                fullPromotionLayout.setVisibility(View.GONE);
            }
            /*********************-------缺货状态-------********************/
            if (goodsData.getIs_out_of_stock().equals("true")) {
                cartBtn2.setEnabled(false);
                cartBtn2.setText(goodsData.getInventory_control_name());
                cartBtn2.setBackgroundResource(R.drawable.btn_rect_gray_z_bg);
            }

            Map<String, String> pu = getPriceAndUnit();
            String price = pu.get("price");
            if (StringUtil.isNotEmpty(price)) {
                // The price passes through AmountFormatter.format only when it is non-empty.
                price = AmountFormatter.format(price, 1);
            }
            selectedUnit = pu.get("unit");
            // The small-unit option overrides the unit from getPriceAndUnit with the base unit
            // name.
            if (ConfigHelper.showSmallUnitPrice()) {                   //若勾选显示最小基本単位単价的时候，强制把下方单位改为最小基本単位
                selectedUnit = goodsData.getBase_units();
            }
            SpannableString s = AmountFormatter.formatStyledPrice(price + " /" + selectedUnit + "", R.dimen.dimen_22_dip);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(""));
            s.setSpan(span, s.toString().indexOf("/"), s.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // Asks the detail presenter to refresh every time this multi-spec branch is drawn.
            goodsPresenter.refresh();

            wholePriceV.setText(s);
            if ("special".equals(goodsData.getPromotion_type())) {
                spcTxtV.setVisibility(View.VISIBLE);
            }
        } else { /*********************-------不启用满盛-------********************/
            if (goodsData.getIs_out_of_stock().equals("true")) {
                cartBtn2.setEnabled(false);
                cartBtn2.setText(goodsData.getInventory_control_name());
                cartBtn2.setBackgroundResource(R.drawable.btn_rect_gray_z_bg);
            }

            // Tiers replace the unit discount block; with no tiers the tier section is hidden and
            // the unit discount decides what shows.
            if (goodsData.getNumber_price() != null && goodsData.getNumber_price().size() > 0) {             //梯度价格
                singlePriceLayout.setVisibility(View.VISIBLE);
                showStagePrices(goodsData.getNumber_price());
            } else {
                //订货单位为基本单位时取批发単位的priceBean，否则取当前订货单位的priceBean
                MultiUnitsBean orderBean;
                // When ordering in base units the discount is taken from the container unit bean;
                // otherwise from the bean of the current units.
                if ("base_units".equals(goodsData.getUnits())) {
                    orderBean = findUnitsBeanByType(goodsData, "container_units");
                } else {
                    orderBean = findOrderUnitsBean(goodsData);
                }
                if (orderBean != null && StringUtil.isNotEmpty(orderBean.getDiscount_price())) {            //订单单位有优惠价格
                    // 显示满盛商品的优惠价格
                    fullPromotionText.setVisibility(View.VISIBLE);
                    fullPromotionLayout.setVisibility(View.VISIBLE);
                    fullPromotionText.setText("" + orderBean.getUnits_name() + getString(R.string.sheng_wz73));
                    fullPromotionPrice.setText("" + orderBean.getDiscount_price() + "");
                } else {
                    fullPromotionText.setVisibility(View.GONE);
                    fullPromotionLayout.setVisibility(View.GONE);
                }
                singlePriceLayout.setVisibility(View.GONE);
            }
            // 多规格商品单规格价格显示
            showPrices(wholePriceV, sgOldPriceV);
        }

        // 显示赠品信息
        if (!StringUtil.isEmpty(goodsData.getFull_gift_name()) && !isGiftAdded) {
            NGoodsDetailResult.Promotion p = new NGoodsDetailResult.Promotion();
            p.setPromotion_id(goodsData.getFull_gift_id());
            p.setPromotion_name(goodsData.getFull_gift_name());
            p.setPromotion_type("full_gift"); // 赠品
            if (goodsData.getPromotion_list() == null) {
                goodsData.setPromotion_list(new ArrayList<>());
            }
            goodsData.getPromotion_list().add(p);
            isGiftAdded = true;
        }
        // 联营商品的相关处理
        if (goodsData.getCollaborator() != null) {
            lysLayout.setVisibility(View.VISIBLE);
            lysNameV.setText(getResources().getString(R.string.lianyingshang_x1n) + goodsData.getCollaborator().getCollaborator_name() + "\n" + goodsData.getCollaborator().getContact() + "        " + goodsData.getCollaborator().getPhone());
        } else {
            lysLayout.setVisibility(View.GONE);
            uniBigLine.setVisibility(View.GONE);  //若没联营商，分割线也删除
        }

        /**
         * 开户自定义字段显示
         */
        if (!CollectionUtil.isEmpty(goodsData.getField_data())) {
            extraLV.setAdapter(new FieldDataAdapter(goodsData.getField_data()));
        }

        /**
         * 图文
         */
        setupWebContent();
        /**
         * 隐藏分享按钮
         */
        if (goodsData.getIs_share().equals(""))
            shareLayout.setVisibility(View.INVISIBLE);
        if (!StringUtil.isEmpty(goodsData.getIs_follow()) && "".equals(goodsData.getIs_follow())) {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.topbar_fav_active);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            loveBtn.setCompoundDrawables(rightDrawable, null, null, null);
            loveBtn.setSelected(true);
        }

        // The save and count labels update on each call, but addPackageViews adds the cards only
        // the first time. Without packages, only the divider is hidden here.
        if (goodsData.getPackage_list() != null) {
            mTcPromotionLayout.setVisibility(View.VISIBLE);
            mTcMoneyV.setText(getString(R.string.zuigaosheng_ki0) + goodsData.getPackage_list().getSave_money() + "");
            mTcCountV.setText(getString(R.string.gong_djc) + goodsData.getPackage_list().getCount() + "");
            addPackageViews(goodsData.getPackage_list().getList());
        } else {
            packageBigLine.setVisibility(View.GONE);
        }

        // Scrolls back to the top on every draw, including each resume.
        scrollView.smoothScrollTo(0, 0); // 滚动到顶部
        showProfit();
    }

    /**
     * Shows the panel only when the config enables it and the formatted profit is neither blank
     * nor zero. The rate is a fraction, so 0.15 × 100 gives 15 before the % sign. A parse failure
     * is logged, leaving the panel visible with whatever was already set.
     */
    private void showProfit() {
        String profit = AmountFormatter.formatDecimal(goodsData.getProfit());
        if (ConfigHelper.isShowMaoli() && !StringUtil.isBlankOrZero(profit)) {
            try {
                id_item_goods_detail_maoli_inc.setVisibility(View.VISIBLE);
                //毛利率为小数（0.15 即 15%），显示时乘以100再加%
                String profit_rate = goodsData.getProfit_rate();

                // For a range price the lower bound is shown, for example 8.5~12 shows the
                // formatted 8.5.
                id_min_price_tv.setText(formatMinPrice(goodsData.getSelling_price()));
                id_min_price_units_tv.setText("/" + selectedUnit);
                id_zhuan_price_tv.setText(AmountFormatter.formatPrice(profit));
                id_profit_rate_tv.setText(AmountFormatter.formatDecimal(String.valueOf((Float.parseFloat(profit_rate) * 100))) + "%");


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            id_item_goods_detail_maoli_inc.setVisibility(View.GONE);
        }
    }

    /**
     * A price counts as a range only if it is non-empty and contains "~".
     */
    private boolean isRangePrice(String priceRange) {
        return !TextUtils.isEmpty(priceRange) && priceRange.contains("~");
    }

    /**
     * Splits on "~" and formats the trimmed first part. Non-range input, or any exception, returns
     * the original text unchanged.
     */
    private String formatMinPrice(String priceRange) {
        try{
            if (isRangePrice(priceRange)) {
                String[] priceArray = priceRange.split("~");
                String minPrice = priceArray[0].trim();
                return AmountFormatter.formatPrice(minPrice);
            }
        }catch (Exception e){e.printStackTrace();}
        return priceRange;
    }

    /**
     * Returns the first bean whose type equals order_units, or null. It iterates units_list
     * directly, so that list must be non-null.
     */
    private MultiUnitsBean getOrderUnitBean() {
        for (MultiUnitsBean bean : goodsData.getUnits_list()) {
            if (bean.getUnits_type().equals(goodsData.getOrder_units())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns false for an empty list or base ordering. Middle ordering is incomplete unless a
     * container bean exists, and any other order unit is incomplete unless a middle bean exists.
     * For example, container ordering with beans [base, container] returns true.
     */
    private boolean isUnitsIncomplete() {
        if (CollectionUtil.isEmpty(goodsData.getUnits_list())) {
            return false;
        }
        if ("base_units".equals(goodsData.getOrder_units())) {
            return false;
        } else if ("middle_units".equals(goodsData.getOrder_units())) {
            for (MultiUnitsBean bean : goodsData.getUnits_list()) {
                if ("container_units".equals(bean.getUnits_type())) {
                    return false; // 存在则完整
                }
            }
            return true;
        }
        for (MultiUnitsBean bean : goodsData.getUnits_list()) {
            if ("middle_units".equals(bean.getUnits_type())) {
                return false; // 存在则完整
            }
        }
        return true;
    }

    /**
     * 显示图文详情
     */
    private void setupWebContent() {
        WebSettings webSettings = contentV.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(false);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (goodsData.getContent() == null || goodsData.getContent().equals("")) {
            return;
        }
        String content = resizeContentImages(goodsData.getContent());
        content = HtmlUtil.wrapHtml(content);
        // A null base URL means relative links in the HTML have no site to resolve against; the
        // content must use absolute URLs.
        contentV.loadDataWithBaseURL(null, content,
                "text/html", "UTF-8", null);
        // The chrome client is needed so HTML5 fullscreen requests, such as from a video, reach
        // showFullScreenView and exitFullScreen.
        contentV.setWebChromeClient(new CustomWebChromeClient());
    }

    // 按屏幕宽度压缩图文中的图片
    private String resizeContentImages(String content) {
        // Each img src is cut at its first "?", or at its first space when there is no "?", and
        // given a resize parameter for the screen width, or 800 when the width is unknown. For
        // example, a.jpg?v=1 on a 1080 screen becomes a.jpg?x-oss-process=image/resize,w_1080.
        for (Element img : Jsoup.parse(content).select("img")) {
            String src = img.attr("src");
            if (src.contains("")) {
                int questionMarkIndex = src.indexOf("?");
                if (questionMarkIndex < 0) {
                    questionMarkIndex = src.indexOf(" ");
                }
                // A cut position of 0 or no cut keeps the whole src as the prefix.
                String prefix = questionMarkIndex > 0 ? src.substring(0, questionMarkIndex) : src;
                String newSrc = prefix + "?x-oss-process=image/resize,w_" + (AppHelper.screenWidth <= 0 ? 800 : AppHelper.screenWidth);
                // String.replace swaps every occurrence of the old src in the raw HTML, not only
                // this tag.
                content = content.replace(src, newSrc);
            }
        }
        return content;
    }

    /**
     * Moves the WebView's fullscreen view in and out of id_webview_full_fl after the platform
     * handler runs.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            showFullScreenView(view);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            exitFullScreen();
        }
    }

    /**
     * The data is stored before showGoodsDetail because that method reads the field; with null
     * data it only shows a toast, and the sale info is skipped.
     */
    @Override
    public void onGoodsDataLoaded(NGoodsDetailResult.NGoodsDetailData data) {
        goodsData = data;
        showGoodsDetail();

        if (goodsData != null) {
            showSaleInfo(goodsData.getSale());
        }
    }

    /**
     * Creates a new share dialog from the presenter's map on each call.
     */
    @Override
    public void showShareDialog(Map<String, String> shareMap) {
        ShareDialog dialog = new ShareDialog(NewGoodsDetailActivity.this, R.style.Translucent_NoTitle, NewGoodsDetailActivity.this, shareMap);
        dialog.setAnimationRes(R.anim.dialog_out);
        dialog.show();
    }

    /**
     * The spec dialog reports through the shared callback, so its cart result arrives as event 0
     * like any other.
     */
    @Override
    public void showSpecDialog(NOptionsResult.NOptionsData options) {
        new NewAdd2SPCDialog2(options, callback, this, R.style.Dialog_Fullscreen).show();
    }


    /**
     * Flips the heart from its current selected state and shows the matching toast. Bounds are set
     * because setCompoundDrawables draws nothing for a drawable with no bounds.
     */
    @Override
    public void onFavoriteToggled() {
        Drawable rightDrawable;
        if (loveBtn.isSelected()) { //取消收藏
            rightDrawable = getResources().getDrawable(R.drawable.topbar_fav);
            loveBtn.setSelected(false);
            ToastUtil.show(this, getString(R.string.quxiaoshoucang_c3e));
        } else { //收藏
            rightDrawable = getResources().getDrawable(R.drawable.topbar_fav_active);
            loveBtn.setSelected(true);
            ToastUtil.show(this, getString(R.string.shoucangchenggong_yws));
        }
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        loveBtn.setCompoundDrawables(rightDrawable, null, null, null);
    }

    /**
     * Presenter hook that just refreshes the badge and related items.
     */
    @Override
    public void onCartChanged() {
        onCartInfoUpdate(null);
    }

    /**
     * When not yet logged in to IM, it logs in first and opens the session only if loginStatus is
     * 1; when already logged in, it opens the session directly.
     */
    @Override
    public void startImChat(String mAccountsSignature, String mToken, String accountId) {
        if (ImLoginHelper.getConnectionStatus() != StatusCode.LOGINED) {
            ImLoginHelper.loginImFromService(this, mAccountsSignature, mToken, new IMStatusCallback() {
                @Override
                public void onStatusChanged(int code, long region, boolean normal, float estimatedBandWidth, double cpuLoadPersentage, String serverTimeString) throws RemoteException {

                }

                @Override
                public void onLoginInfo(IMLoginInfo imLoginInfo) throws RemoteException {
                    if (imLoginInfo.loginStatus == 1) {
                        ImLoginHelper.startImSession(NewGoodsDetailActivity.this, accountId, 0);
                    }
                }
            });
        } else {
            ImLoginHelper.startImSession(this, accountId, 0);
        }
    }


    /**
     * 营销活动
     */
    public void showSaleInfo(GoodsSale sale) {
        if (sale != null) {
            int hidden = 0;
            // 显示优惠
            if (sale.discount != null) {
                SaleAdapter adapter = SaleAdapter.create(sale.discount);
                if (adapter != null) {
                    // Tapping a discount row opens the coupon dialog for this goods id.
                    adapter.setEventListener(new AdapterEventListener() {
                        @Override
                        public void adapterViewClicked(int i, View v, Object o) {
                            new CouponGetDialog(goodsId, NewGoodsDetailActivity.this, R.style.Dialog_Fullscreen).show();
                        }

                        @Override
                        public void valueChange(int i, Object o) {

                        }
                    });
                    saleListV.setAdapter(adapter);
                } else {
                    hidden++;
                    saleLayout.setVisibility(View.GONE);
                    promotionLine.setVisibility(View.GONE);
                }
            } else {
                hidden++;
                saleLayout.setVisibility(View.GONE);
                promotionLine.setVisibility(View.GONE);
            }

            // 优惠促销
            if (sale.promotion != null) {
                PromotionAdapter adapter = PromotionAdapter.create(sale);
                if (adapter != null) {
                    promotionListV.setAdapter(adapter);
                    // More than six promotions adds one more footer, only if none exists yet;
                    // tapping it leads to SaleListActivity through onPromotionItemClick.
                    if (sale.promotion.size() > 6 && promotionListV.getFooterViewsCount() == 0) {
                        promotionListV.addFooterView(LayoutInflater.from(this).inflate(R.layout.footer_more_layout, promotionListV, false));
                    }
                } else {
                    hidden++;
                    promotionLayout.setVisibility(View.GONE);
                }
            } else {
                hidden++;
                promotionLayout.setVisibility(View.GONE);
            }

            if (hidden == 2) {
                saleLayout.setVisibility(View.GONE);
                promotionLine.setVisibility(View.GONE);
                promotionLayout.setVisibility(View.GONE);
                promotionBigLine.setVisibility(View.GONE);
            }
        } else {
            saleLayout.setVisibility(View.GONE);
            promotionLine.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.GONE);
            promotionBigLine.setVisibility(View.GONE);
        }
    }

    /**
     * 相关商品
     */
    @Override
    public void showGoodsList(List<GoodsItem> goodses) {
        if (goodses == null || goodses.size() == 0) {
            rltV.setVisibility(View.GONE);
        } else {
            rltV.setVisibility(View.VISIBLE);
            goodsList = goodses;
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            rltvGoodsRV.setLayoutManager(layoutManager);
            rltvGoodsRV.setNestedScrollingEnabled(false);
            rltvGoodsRV.addItemDecoration(new GridItemDecoration());
            goodsListAdapter = new GoodsListBigImgAdapter(goodsList);
            goodsListAdapter.setFooterShown(false);
            goodsListAdapter.setOnBackListener(goodsItemClickListener);
            rltvGoodsRV.setAdapter(goodsListAdapter);
        }

    }

    /**
     * 商品列表项相关事件监听
     */
    private GoodsListBigImgAdapter.OnBackListener goodsItemClickListener = new GoodsListBigImgAdapter.OnBackListener() {
        @Override
        public void onBack(int action, int index, Object value, View v) {
            if (action == 100) { //底部弹窗
                com.orhanobut.logger.d.c("onBack", getString(R.string.dianjile_sdc) + index);
                clickedSource = goodsList.get(index).getGoods_id();
                goodsPresenter.loadStockOptions(NewGoodsDetailActivity.this, value.toString());
            } else if (action == 200) {
                com.orhanobut.logger.d.c("onBack", getString(R.string.dianjile_jq0) + index);
                clickedSource = goodsList.get(index).getGoods_id();
                if (value instanceof CartRequest) {
                    CartRequest item = (CartRequest)value;
                    List<CartRequest> cartRequests = new ArrayList<>();
                    cartRequests.add(item);
                    AppState.addToCart(NewGoodsDetailActivity.this, cartRequests);
                    AppState.animateToCart(v, jp2cartBtn, rootLayout, getApplicationContext(), () -> doNothing());

                }
            } else if (action == 400) {
                com.orhanobut.logger.d.c("onBack", getString(R.string.dianjile_jq0) + index);
                clickedSource = goodsList.get(index).getGoods_id();

                // value is cast to a string map, and its camel-case keys are copied under the
                // snake-case names AppState expects, for example priceId becomes price_id.
                Map<String, String> m = (Map<String, String>)value;
                List<Map<String, String>> maps = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                map.put("price_id", m.get("priceId"));
                map.put("goods_id", m.get("goodsId"));
                map.put("number", m.get("number"));
                map.put("units", m.get("units"));
                map.put("options_id", m.get("optionsId"));
                map.put("price", m.get("price"));
                map.put("cvsNumber", m.get("cvsNumber"));
                map.put("hasStgPrice", m.get("hasStgPrice"));
                map.put("stgPrice", m.get("stgPrice"));
                maps.add(map);
                AppState.addMapsToCart(NewGoodsDetailActivity.this, maps);
            } else if (action == 300) { // 点击整个item事件
                clickedSource = goodsList.get(index).getGoods_id();
                GoodsItem goodsItem = goodsList.get(index);
                // Unlike start(), no single-top flag is set, so the related product's detail
                // screen opens as a new instance on top, for request code 300.
                Intent intent = new Intent(NewGoodsDetailActivity.this, NewGoodsDetailActivity.class);
                intent.putExtra("goodsItemId", goodsItem.getGoods_id());
                intent.putExtra("",goodsItem.getIs_out_of_stock());
                AppHelper.startActivityForResultSlide(intent, NewGoodsDetailActivity.this, 300);
            }
            else if (action == 201) { // 加入购物车
                GoodsItem goodsItem = (GoodsItem)value;
                cartPresenter.addToCart(goodsItem.getGoods_id(), null);
            }
        }

        // Completion action passed to the cart animation, which needs nothing done afterwards.
        private void doNothing() {
            return;
        }

    };

    /**
     * Non-null only while a custom view is fullscreen; exitFullScreen does nothing when it is
     * null.
     */
    private View fullScreenView = null;

    /**
     * 进入全屏
     */
    private void showFullScreenView(View view) {
        try {
            ViewGroup parent = (ViewGroup)contentV.getParent();                                            //先把contentV从父布局中删除
            parent.removeView(contentV);
            id_webview_full_fl.addView(view);
            id_webview_full_fl.setVisibility(View.VISIBLE);
            fullScreenView = view;

            enterFullScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出全屏
     */
    private void exitFullScreen() {
        try {
            if (fullScreenView != null) {
                id_webview_full_fl.removeAllViews();
                id_webview_father_fl.addView(contentV);
                id_webview_full_fl.setVisibility(View.GONE);
                fullScreenView = null;

                restoreWindowFlags();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets FLAG_FULLSCREEN on this activity's window, hiding the status bar.
     */
    private void enterFullScreen() {
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 恢复原状，避免全屏遗留，使其他界面也统一状态
     */
    private void restoreWindowFlags() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        //非全屏
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    // 订阅更新购物车列表事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartNew(EventAddCartNew action) {
        if (action.pageName.equals(NewGoodsDetailActivity.class.getSimpleName())) {
            GoodsCartUtil.refreshCartCount(goodsListAdapter);
        }
    }
    /**
     * ButterKnife attaches this during bind, but bindClickListeners later calls setOnClickListener
     * on the same button, which replaces it, so ButtonClickHandler handles addBtn clicks.
     */
    @OnClick({R.id.addBtn})
    public void onViewClicked() {
    }

    /**
     * 事件处理
     */
    private class ButtonClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addBtn: {
                    // Multi-spec goods pass event 100. Otherwise the page scrolls to the top and
                    // passes 200.
                    int event = 200;
                    if ((goodsData != null) && !("0".equals(goodsData.getMulti_id()))) {
                        event = 100;
                    } else {
                        scrollView.scrollTo(0, 0);
                    }
                    addToCart(event);
                }
                break;
                case R.id.back_top:
                    // Posting the scroll to a handler makes fullScroll run after any pending
                    // layout has finished.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                    break;

                case R.id.love:  //收藏
                    goodsPresenter.toggleFavorite(NewGoodsDetailActivity.this, goodsId);
                    break;
                case R.id.share: // 分享
                    goodsPresenter.shareGoodsDetail(NewGoodsDetailActivity.this, goodsId);
                    break;
                case R.id.cart: // 跳转到购物车
                    // Visitors see the visitor prompt instead of the cart.
                    if (ConfigHelper.isVisitor()) {
                        ConfigHelper.showVisitor(NewGoodsDetailActivity.this);
                    } else {
                        // Marks the cart as the source, so on return onCartInfoUpdate refreshes
                        // every related item.
                        clickedSource = "cart";
                        Intent startCart = new Intent(NewGoodsDetailActivity.this,
                                                             NewCartActivity.class);
                        AppHelper.startActivitySlideInRight(startCart, NewGoodsDetailActivity.this);
                    }
                    break;
                case R.id.chat:
                    goodsPresenter.openChat(NewGoodsDetailActivity.this, goodsId);
                    break;
                case R.id.cx_lv_layout_l: // 查看赠品商品列表
                    if (goodsData != null && goodsData.getFull_gift_id() != null) {
                        Intent openGoodList = new Intent(NewGoodsDetailActivity.this, GoodsListActivity.class);
                        openGoodList.putExtra("full_gift_id", goodsData.getFull_gift_id());
                        AppHelper.startActivityForResultSlide(openGoodList, NewGoodsDetailActivity.this, 0);
                    }
                    break;
                case R.id.lys_layout: // 跳转到联营商的商品列表
                    // Opens the goods list for this product's collaborator, by collaborator id and
                    // name.
                    GoodsListActivity.openCollaborator(NewGoodsDetailActivity.this, goodsData.getCollaborator_id(), goodsData.getCollaborator_name());
                    break;
                case R.id.tc_sub_layout:
                    // The package header opens the first combo, index 0.
                    openComboDetail(0);
                    break;
                case R.id.ib_back: //返回键
                    back(v);
                    break;

                default:
                    break;
            }
        }
    }


}
