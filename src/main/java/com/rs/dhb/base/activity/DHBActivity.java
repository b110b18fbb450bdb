/*
 * Base activity that subclasses extend for shared setup. In onCreate it picks a theme, flags
 * whether the user is logged in, styles the status bar, locks the screen to portrait and registers
 * itself with ActivityLifecycleHelper. Lifecycle callbacks report page events to LaunchManager and
 * MobclickAgent under pageName, which onCreate sets to the concrete subclass name. onDestroy
 * undoes that registration and cancels network calls tagged with the activity. Helper methods wrap
 * permission requests with fixed prompts, and logout clears session state before returning to
 * LoginActivity.
 */
package com.rs.dhb.base.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.SkinAppCompatDelegateImpl;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.efs.sdk.launch.LaunchManager;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.permissions.Permission;
import com.rs.dhb.push.PushManager;
import com.rs.dhb.utils.AmountFormatter;
import com.rs.dhb.utils.StatusBarUtils;
import com.rsung.dhbplugin.common.ActivityLifecycleHelper;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.image.util.AppLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import data.dhb.AppState;

@SuppressLint("Registered")
public class DHBActivity extends AppCompatActivity{
	protected Context context;
	protected boolean loginRequired = false;
	/**
	 * Holds the base class name only until onCreate replaces it with the runtime subclass name, so
	 * the analytics calls in onResume and onPause report the actual screen.
	 */
	private String pageName = DHBActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LaunchManager.onTracePage(this, "page_onCreate", true);//页面加载统计
		context = this;
		// Android 8.0 使用单独的主题
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			// Only Android 8.0 (API 26) gets this theme, since the check is equality and not >=;
			// every other version uses ThemeOrange.
			setTheme(R.style.ThemeOrangeEight);
		} else {
			setTheme(R.style.ThemeOrange);
		}
		pageName = this.getClass().getSimpleName();

		// The base class sets this to true only here. Subclasses can read it once super.onCreate
		// has returned.
		if (!HttpClient.isLoggedIn(this))
			loginRequired = true;

		// Status bar styling is skipped entirely before KitKat and on the device model EVA-AL10;
		// otherwise the status bar is first made translucent.
		if (AppHelper.isKitKatOrLater() && !"EVA-AL10".equals(android.os.Build.MODEL)) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// For the package matched by isTargetApp the bar becomes fully transparent. Other
			// packages on Android 6.0+ drop the translucent flags again and paint a solid color
			// from getStatusBarColorRes, which subclasses may override. Below 6.0 they keep the
			// translucent bar.
			if (isTargetApp()) {
				StatusBarUtils.setTransparent(this);
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Window window = getWindow();
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
					setStatusBarColorRes(getStatusBarColorRes());
				}
			}
		}

		// 统一强制竖屏
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		ActivityLifecycleHelper.add(this);
		AppLogger.log("\nthis is " + pageName + "\n===============================================================");
		PushAgent.getInstance(this).onAppStart();
	}

	protected boolean isTargetApp() {
		// Compares against the package reported by AmountFormatter.getAppPackage; ListActivity
		// repeats the same check to choose its layout.
		return "com.rs.xmxcsps618.com".equals(AmountFormatter.getAppPackage());
	}

	protected int getStatusBarColorRes() {
		return R.color.bg_m_home_bg1;
	}

	/**
	 * Does nothing below Android 6.0. setStatusBarColor only takes effect while
	 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag is added first.
	 */
	public void setStatusBarColorRes(int colorRes) {
		//6.0及以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//设置状态栏颜色
			window.setStatusBarColor(getResources().getColor(colorRes));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void onInitialized() {
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending OkHttpUtils requests tagged with this activity, so their callbacks do
		// not run against a destroyed screen.
		OkHttpUtils.getInstance().cancelTag(this);//取消联网
		// Pairs with ActivityLifecycleHelper.add in onCreate.
		ActivityLifecycleHelper.remove(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LaunchManager.onTracePage(this, "page_onReStart", true);
	}
	@Override
	protected void onStart() {
		super.onStart();
		LaunchManager.onTracePage(this, "page_onStart", true);
	}

	@Override
	protected void onResume() {
		// After the superclass call, the class name of the running task's top activity is saved
		// under recent_page, and AppState.currentPage is set to this subclass's simple name.
		super.onResume();
		//统计看最近打开的页面
		PreferenceHelper.putString(this, "recent_page",
				((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName());
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);

		// 记录当前页面
		AppState.currentPage = this.getClass().getSimpleName();
		LaunchManager.onTracePage(this, "page_onResume", false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page that onResume started, using the same pageName, so each start has a
		// matching end.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LaunchManager.onTracePage(this, "page_onStop", true);
	}

	/**
	 * im 所需要的权限统一处理
	 */
	public void requestImPermission(Permission.PermissionCallback callback) {
		Permission.requestIm(this, "IM功能需要使用定位，存储，拍照和录音权限，以便发送位置，图片和语音消息，如果拒绝则该功能不能正常使用，是否允许?", callback);
	}

	/**
	 * 相机所需要的权限
	 */
	public void requestCameraPermission(Permission.PermissionCallback callback) {
		Permission.requestCamera(this, "该功能需要使用相机权限，如果不允许会导致软件无法进行扫码，拍摄商品图片，支付凭证等，是否允许?", callback);
	}

	/**
	 * 读取手机设备状态的权限
	 */
	public void requestPhoneStatePermission(Permission.PermissionCallback callback) {
		Permission.requestPhoneState(this, "软件需要使用手机状态权限，以便对PDA设备的有效性进行识别，如果拒绝可能导致PDA使用异常，是否允许?", callback);
	}

	/**
	 * 定位所需要申请的权限
	 */
	public void requestLocationPermission(Permission.PermissionCallback callback) {
		Permission.requestLocation(this, "该功能需要使用定位功能，如果拒绝会导致软件定位失败，是否允许?", callback);
	}

	/**
	 * 定位所需要申请的权限，附带一个标志
	 */
	public void requestLocationPermissionWithFlag(Permission.PermissionCallback callback, boolean isLocation) {
		Permission.requestLocationWithFlag(this, "该功能需要使用定位功能，如果拒绝会导致软件定位失败，是否允许?", callback, isLocation);
	}
	/**
	 * 蓝牙搜索需要申请的权限
	 */
	public void requestBluetoothPermission(Permission.PermissionCallback callback) {
		// Bluetooth device search is covered by requesting location permission. Only the prompt
		// text differs from requestLocationPermission.
		Permission.requestLocation(this, "蓝牙打印需要使用定位功能，如果拒绝可能会导致搜索不到蓝牙设备，是否允许?", callback);
	}
	/**
	 * 读写内存需要申请的权限
	 */
	public void requestStoragePermission(Permission.PermissionCallback callback) {
		Permission.requestStorage(this, "软件需要使用内存读取权限，以便进行系统日志存储，商品图片缓存和文件下载，如果拒绝会导致这些功能异常，是否允许?", callback);
	}

	@NonNull
	@Override
	public AppCompatDelegate getDelegate() {
		// Replaces AppCompat's default delegate with the one from SkinAppCompatDelegateImpl, for
		// this activity and for any subclass that does not override this method.
		return SkinAppCompatDelegateImpl.get(this, this);
	}

	public void logout() {
		// Session state is cleared before navigation: AppState, push data, saved filter and
		// version preferences, p_skey, and both static tokens. LoginActivity therefore starts with
		// no stored session key.
		AppState.clear();
		PushManager.clear();
		PreferenceHelper.putString(this, "budgetFilter", null);
		PreferenceHelper.putString(this, "order_screening", null);
		PreferenceHelper.putString(this, "paymentrecordFilter", null);
		PreferenceHelper.putString(this, "newversion", null);
		PreferenceHelper.putString(this, "p_skey", null);
		AppHelper.skey = null;
		AppHelper.loginToken = null;

		// The login screen opens with a slide-in animation and only this activity is finished;
		// other activities in the task are not closed here.
		Intent intent = new Intent(this, LoginActivity.class);
		AppHelper.startActivitySlideInRight(intent, this);
		finish();
	}
}
