/*
 * Exercises HomeActivity under Robolectric against the ServerRule's server, whose JSON state each
 * test may edit before start and read afterwards to see what the app sent. setUp clears static app
 * state so one test does not leak into the next. start builds the activity and polls until the
 * settings reply fills DhbApplication.appConfigData; startAsClient first stores a client p_skey.
 * Small helpers click and drain the main looper, read TextView text, find the showing dialog of a
 * given type and seed cart lines. The tests then assert on fragments, views, started intents,
 * broadcasts, preferences and server state.
 */
package com.rs.dhb.home.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.activity.ContainerActivity;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.app.SdkInitializer;
import com.rs.dhb.categry.activity.CategoryNewFragment;
import com.rs.dhb.goods.activity.ScanNewActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.activity.RegistH5Activity;
import com.rs.dhb.me.activity.MeFragment;
import com.rs.dhb.order.activity.OrderFragment;
import com.rs.dhb.push.PushManager;
import com.rs.dhb.redpack.RedPackManager;
import com.rs.dhb.search.activity.SearchActivity;
import com.rs.dhb.search.activity.SearchResultActivity;
import com.rs.dhb.shoppingcar.activity.CartFragment;
import com.rs.dhb.utils.AppInitHelper;
import com.rs.dhb.utils.SkinThemeManager;
import com.rs.dhb.view.CodeInputDialog;
import com.rs.dhb.view.DiscountsDialog;
import com.rs.dhb.view.UpdateDialog;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.view.ImageToast;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;
import rs.dhb.manager.view.DHBDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Each test gets rule.server, whose state JSON seeds replies and collects what the app posts,
     * such as devices, crash_reports and trial_keys.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before any activity is built in the tests.
        SdkInitializer.initAll();
        // Static fields outlive a test in one JVM; clearing appConfigData matters most, since
        // start waits for it to become non-null and a leftover value would end that wait at once.
        AppHelper.skey = null;
        AppHelper.isFirstLaunch = false;
        DhbApplication.appConfigData = null;
        PushManager.clear();
    }

    /** 打开首页并等系统设置返回 */
    private HomeActivity start(Intent intent) {
        // setup() runs create, start and resume; the settings request it sends is answered off the
        // main thread, hence the poll that follows.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Without this wait, assertions on title, badge or push tags would race the settings
        // reply.
        ServerRule.await(() -> DhbApplication.appConfigData != null);
        return activity;
    }

    private HomeActivity startAsClient() {
        // A stored p_skey makes the start a client session instead of the visitor one used in the
        // is_guest test.
        PreferenceHelper.putString(app, "p_skey", "skey-3001");
        return start(new Intent(app, HomeActivity.class));
    }

    private void click(HomeActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs posted work such as fragment changes before the next assertion reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private <T extends Dialog> T shown(Class<T> type) {
        // Returns the first dialog of the type still showing, or null; getShownDialogs also keeps
        // dismissed dialogs, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return (T) dialog;
            }
        }
        return null;
    }

    /**
     * Stores n cart lines, each holding only clients_id 3001, under "cart" in the server state,
     * replacing any earlier cart; with n = 3 the first badge reads 3.
     */
    private void addCartLines(int n) {
        JsonArray cart = new JsonArray();
        for (int i = 0; i < n; i++) {
            JsonObject line = new JsonObject();
            line.addProperty("clients_id", "3001");
            cart.add(line);
        }
        rule.server.state.add("cart", cart);
    }

    // B1
    @Test
    public void eachTabShowsItsFragmentAndHeader() {
        HomeActivity activity = startAsClient();
        assertTrue(activity.getCurrentFragment() instanceof H5HomeFragment);
        // On the H5 home tab the title bar is hidden.
        assertEquals(View.GONE, activity.mRlTitle.getVisibility());

        click(activity, R.id.home_categry);
        assertTrue(activity.getCurrentFragment() instanceof CategoryNewFragment);
        // The category tab shows the search box in the header.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_sch_sch).getVisibility());
        click(activity, R.id.home_order);
        assertTrue(activity.getCurrentFragment() instanceof OrderFragment);
        // The order tab shows a plain text title.
        assertEquals("订单", text(activity.mRlTitle, R.id.home_title));
        click(activity, R.id.home_cart);
        assertTrue(activity.getCurrentFragment() instanceof CartFragment);
        assertEquals(View.GONE, activity.mRlTitle.getVisibility());
        click(activity, R.id.home_me);
        assertTrue(activity.getCurrentFragment() instanceof MeFragment);
        // On the Me tab the scan button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.scan).getVisibility());
    }

    @Test
    public void visitorsAreAskedToLogInForOrderCartAndMe() {
        // is_guest "T" without a p_skey makes the session a visitor one.
        PreferenceHelper.putString(app, "is_guest", "T");
        HomeActivity activity = start(new Intent(app, HomeActivity.class));

        click(activity, R.id.home_cart);

        // The cart tab is refused: the H5 home fragment stays selected and a DHBDialog with
        // visitor_tips is shown.
        assertTrue(activity.getCurrentFragment() instanceof H5HomeFragment);
        DHBDialog prompt = shown(DHBDialog.class);
        assertEquals(app.getString(R.string.visitor_tips), text(prompt.getWindow().getDecorView(), R.id.dialog_message));
        prompt.findViewById(R.id.dialog_positive).performClick();
        // The positive button must start LoginActivity and finish home.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cartBadgeShowsSmallWideAndCappedCounts() {
        HomeActivity activity = startAsClient();
        View bar = activity.tabBarLayout;

        // setNum picks the badge form by size: 5 uses the small image, 42 the wide one, 100 is
        // capped to "99+" and 0 hides the whole badge layout.
        activity.tabBarLayout.setNum(5);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.icon_badge_img).getVisibility());
        assertEquals("5", text(bar, R.id.icon_badge_num));
        activity.tabBarLayout.setNum(42);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.icon_badge_img2).getVisibility());
        assertEquals("42", text(bar, R.id.icon_badge_num));
        activity.tabBarLayout.setNum(100);
        assertEquals("99+", text(bar, R.id.icon_badge_num));
        activity.tabBarLayout.setNum(0);
        assertEquals(View.GONE, bar.findViewById(R.id.icon_badge_l).getVisibility());
    }

    // B2 + mends: the first badge, the update check against the installed version
    @Test
    public void settingsSetTitleBadgePushTagsAndOfferTheUpgrade() {
        // Three cart lines in the server state make the first badge read 3 once settings arrive.
        addCartLines(3);
        HomeActivity activity = startAsClient();

        assertEquals("样例商贸", text(activity.mRlTitle, R.id.home_title));
        // The settings reply stores companyid and sets the current user id.
        assertEquals("1001", PreferenceHelper.getString(activity, "companyid"));
        assertEquals("2001", AppHelper.currentUserId);
        assertEquals("3", text(activity.tabBarLayout, R.id.icon_badge_num));
        // Push tags and the update dialog arrive after appConfigData, so the test polls for both.
        ServerRule.await(() -> PushManager.getTags() != null && shown(UpdateDialog.class) != null);
        // company_1001 matches the companyid 1001 stored from the same settings.
        assertArrayEquals(new String[]{"company_1001", "client_3001"}, PushManager.getTags());
        assertNotNull(activity.findViewById(R.id.im_icon));

        UpdateDialog update = shown(UpdateDialog.class);
        assertEquals("发现新版本 1.1.0", text(update.getWindow().getDecorView(), R.id.update_version));
        update.findViewById(R.id.update_now).performClick();
        // The install intent is started on the application, not the activity, and later than the
        // click, so the test polls for it.
        ServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK MIME type marks this VIEW intent as a package install.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void verificationCodeIsCheckedByTheServer() {
        // need_verificate "T" in the settings makes home show CodeInputDialog.
        rule.server.state.getAsJsonObject("home").getAsJsonObject("settings").addProperty("need_verificate", "T");
        HomeActivity activity = startAsClient();
        CodeInputDialog dialog = shown(CodeInputDialog.class);

        ((EditText) dialog.findViewById(R.id.code_input)).setText("1111");
        dialog.findViewById(R.id.code_confirm).performClick();
        ServerRule.await(() -> ShadowToast.getLatestToast() != null);
        // The server rejects 1111: only a toast appears and the dialog stays open.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.code_input)).setText("2468");
        dialog.findViewById(R.id.code_confirm).performClick();
        // The server accepts 2468, which closes the dialog without finishing home.
        ServerRule.await(() -> !dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingSettingGroupsStillBindPushAndWarn() {
        // Without order_set, home still starts, warns with xitongpei_fp3, and the first client's
        // devices list still gets one entry.
        rule.server.state.getAsJsonObject("home").getAsJsonObject("settings").remove("order_set");
        startAsClient();

        assertEquals(app.getString(R.string.xitongpei_fp3), ShadowToast.getTextOfLatestToast());
        JsonArray devices = rule.server.state.getAsJsonObject("home").getAsJsonArray("clients")
                .get(0).getAsJsonObject().getAsJsonArray("devices");
        ServerRule.await(() -> devices.size() == 1);
    }

    @Test
    public void packageRefreshAddsPackagesToTheCartBadge() {
        addCartLines(3);
        HomeActivity activity = startAsClient();

        // Posts package_num 2, then package_num_refresh 1; after idling the badge reads 5, the 3
        // cart lines plus the 2 packages.
        EventBus.getDefault().post(Collections.singletonMap("package_num", 2));
        EventBus.getDefault().post(Collections.singletonMap("package_num_refresh", 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("5", text(activity.tabBarLayout, R.id.icon_badge_num));
    }

    // B3
    @Test
    public void themeSetsTabTitlesSkinColourAndPackIcons() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity activity = startAsClient();

        // Tab titles come from the theme reply, so the test polls until the category tab reads
        // 全部商品.
        ServerRule.await(() -> "全部商品".equals(text(activity.tabBarLayout, R.id.home_categry)));
        assertEquals("个人中心", text(activity.tabBarLayout, R.id.home_me));
        // Polls until bar_home yields a bitmap whose width differs from 48, meaning the icon has
        // been replaced.
        ServerRule.await(() -> ((BitmapDrawable) SkinThemeManager.getInstance()
                .getSkinDrawable(activity, R.drawable.bar_home)).getBitmap().getWidth() != 48);
        // The theme colour #1E88E5 is used for skin_logo and for the selected order tab's text.
        assertEquals(Color.parseColor("#1E88E5"), SkinThemeManager.getInstance().getSkinColor(activity, R.color.skin_logo));
        click(activity, R.id.home_order);
        assertEquals(Color.parseColor("#1E88E5"), ((TextView) activity.findViewById(R.id.home_order)).getCurrentTextColor());
    }

    // B4 + mend: the scan asks for the camera permission
    @Test
    public void headerOpensMessagesScannerSearchAndScanResult() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity activity = startAsClient();
        // The order tab is selected so home_right, home_sch_sch and scan can be clicked from its
        // header.
        click(activity, R.id.home_order);
        ShadowActivity shadow = shadowOf(activity);

        click(activity, R.id.home_right);
        // home_right opens ContainerActivity and the search box opens SearchActivity.
        assertEquals(ContainerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.home_sch_sch);
        assertEquals(SearchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // 冒号后的一段, 或去掉前 7 个字符; 短码和以冒号结尾的码得到空码
        String[][] codes = {{"goods:6901234567890:1", "6901234567890"}, {"12345", ""}, {"goods:", ""}};
        for (String[] code : codes) {
            // Each round: scan starts ScanNewActivity for result with REQUEST_CODE_SCAN; a real
            // scanner is built from that intent, its onScanned result is fed back, and home must
            // start SearchResultActivity with the trimmed code.
            click(activity, R.id.scan);
            ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
            assertEquals(HomeActivity.REQUEST_CODE_SCAN, scan.requestCode);
            ScanNewActivity scanner = Robolectric.buildActivity(ScanNewActivity.class, scan.intent).setup().get();
            scanner.onScanned(code[0]);
            // receiveResult hands the scanner's own result code and intent to home's
            // onActivityResult for the matching request.
            shadow.receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            Intent result = shadow.getNextStartedActivity();
            assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals(code[1], result.getStringExtra("code"));
        }
    }

    @Test
    public void titleOpensTheProviderChooserOnlyForThatCompany() {
        PreferenceHelper.putString(app, "companyid", "143368");
        // Built without start, so no settings reply is awaited; the stored companyid alone makes
        // the title open the chooser.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        click(activity, R.id.home_title);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.rs.dhb.login.activity.ChoiseProviderActivity", chooser.getComponent().getClassName());
        // The default true makes the check fail if isfirst is missing, not only if it is true.
        assertFalse(chooser.getBooleanExtra("isfirst", true));
    }

    // B5
    @Test
    public void couponBroadcastShowsTheServersCount() {
        HomeActivity activity = startAsClient();

        // This broadcast makes home fetch coupons and show DiscountsDialog with the server's
        // count, 2 here.
        app.sendBroadcast(new Intent("com.home.loadDiscounts"));
        ServerRule.await(() -> shown(DiscountsDialog.class) != null);
        DiscountsDialog dialog = shown(DiscountsDialog.class);
        assertEquals("您有 2 张优惠券可领取", text(dialog.getWindow().getDecorView(), R.id.discounts_count));
        dialog.findViewById(R.id.discounts_ok).performClick();

        // The last broadcast sent must be com.me.change.discounts; the default false makes a
        // missing discount_account fail.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.me.change.discounts", sent.getAction());
        assertTrue(sent.getBooleanExtra("discount_account", false));
        assertFalse(activity.isFinishing());
    }

    // B6
    @Test
    public void arcMenuTrialStoresTheManagerKeyAndOpensManagerHome() {
        // start rather than startAsClient, so no p_skey; with a trade_id extra the arc menu is
        // shown.
        HomeActivity activity = start(new Intent(app, HomeActivity.class).putExtra("trade_id", "7"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.arc_menu_layout).getVisibility());

        click(activity, R.id.expand_menu);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.arc_menu_layer).getVisibility());
        // The side item requests a trial key from the server; the test polls until home finishes.
        click(activity, R.id.arc_menu_side);
        ServerRule.await(activity::isFinishing);

        String key = rule.server.state.getAsJsonObject("home").getAsJsonArray("trial_keys")
                .get(0).getAsJsonObject().get("skey").getAsString();
        // The first trial_keys entry's skey must be stored as p_mskey and passed to MHomeActivity
        // as f_m_skey, along with the same trade_id.
        assertEquals(key, PreferenceHelper.getString(activity, "p_mskey"));
        Intent manager = shadowOf(activity).getNextStartedActivity();
        assertEquals(MHomeActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals(key, manager.getStringExtra("f_m_skey"));
        assertEquals("7", manager.getStringExtra("trade_id"));
    }

    @Test
    public void arcMenuRegisterHandsTheAccountToLogin() {
        HomeActivity activity = start(new Intent(app, HomeActivity.class).putExtra("trade_id", "7"));

        click(activity, R.id.expand_menu);
        click(activity, R.id.arc_menu_register);
        ShadowActivity.IntentForResult register = shadowOf(activity).getNextStartedActivityForResult();
        // RegistH5Activity is built from the for-result intent, and its onRegistered result is fed
        // back to home.
        RegistH5Activity page = Robolectric.buildActivity(RegistH5Activity.class, register.intent).setup().get();
        page.onRegistered("13800000000");
        shadowOf(activity).receiveResult(register.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000000", login.getStringExtra("finishReg"));
        // Home must start LoginActivity with finishReg carrying the registered number, then
        // finish.
        assertTrue(activity.isFinishing());
    }

    // B7
    @Test
    public void storedCrashIsUploadedOnceWithItsType() {
        // Stored crash data is uploaded at start; the report type is the text before the colon,
        // java.lang.IllegalStateException here.
        PreferenceHelper.putString(app, "crash_info", "java.lang.IllegalStateException: boom");
        PreferenceHelper.putString(app, "crash_page", "CartFragment");
        startAsClient();

        // Polls until crash_info is cleared; clearing both keys is what keeps the same crash from
        // being sent twice.
        ServerRule.await(() -> PreferenceHelper.getString(app, "crash_info") == null);
        JsonObject report = rule.server.state.getAsJsonObject("home").getAsJsonArray("crash_reports").get(0).getAsJsonObject();
        assertEquals("java.lang.IllegalStateException", report.get("type").getAsString());
        assertEquals("CartFragment", report.get("crash_page").getAsString());
        assertNull(PreferenceHelper.getString(app, "crash_page"));
    }

    @Test
    public void aCrashWithoutMessageIsStoredSoTheNextStartReportsIt() throws InterruptedException {
        // 只交给 AppInitHelper: 一个进程里先前测试的应用留下的 Bugly 处理者不再接手
        Thread.setDefaultUncaughtExceptionHandler(null);
        // AppInitHelper installs its handler on a fresh application; the thread's
        // IllegalStateException has no message.
        AppInitHelper.getInstance().init(app);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException();
        });
        crashing.start();
        // join ensures the handler has stored the crash before start reads it; the reported type
        // is then the class name alone.
        crashing.join();
        startAsClient();

        ServerRule.await(() -> PreferenceHelper.getString(app, "crash_info") == null);
        JsonObject report = rule.server.state.getAsJsonObject("home").getAsJsonArray("crash_reports").get(0).getAsJsonObject();
        assertEquals("java.lang.IllegalStateException", report.get("type").getAsString());
    }

    // B8
    @Test
    public void backTwiceExits() {
        // Built without start; the controller is kept so the activity can be destroyed at the end.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // First back press only shows an ImageToast; the second one finishes home.
        assertTrue(ShadowToast.getLatestToast() instanceof ImageToast);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void mockModeIgnoresBackAndExitsOrderTaking() {
        // EXTRA_IS_MOCK with an f_m_skey starts home in mock mode, where back is ignored.
        HomeActivity activity = start(new Intent(app, HomeActivity.class).putExtra(HomeActivity.EXTRA_IS_MOCK, true)
                .putExtra("f_m_skey", "skey-3001"));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        click(activity, R.id.id_manager_exit_order_ll);
        // Exiting order taking finishes home and must leave AppHelper.skey null and isFirstLaunch
        // false.
        assertTrue(activity.isFinishing());
        assertNull(AppHelper.skey);
        assertFalse(AppHelper.isFirstLaunch);
    }

    @Test
    public void redPackAndManagerPayRepliesAreHandled() {
        HomeActivity activity = startAsClient();

        // networkSuccess is called directly with request code 414 and raw JSON; is_follow "T"
        // sends red_pack_local_broad_cast and shows a dialog.
        activity.networkSuccess(414, "{\"data\":{\"is_follow\":\"T\",\"nickname\":\"小王\"}}");
        assertEquals("red_pack_local_broad_cast",
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Closed through RedPackManager so it does not linger during the next call.
        RedPackManager.getInstance().dismiss();
        activity.networkSuccess(902, "{}");
        assertEquals(MHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Request 902 must start MHomeActivity and post a sticky event of type 3;
        // removeStickyEvent both reads it and clears it for later tests.
        assertEquals(3, EventBus.getDefault().removeStickyEvent(JumpMPayMethodChoiseActivityByClientEvent.class).getType());
        assertNull(AppHelper.skey);
    }
}
