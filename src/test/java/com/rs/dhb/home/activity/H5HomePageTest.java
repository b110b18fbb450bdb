/*
 * Drives the H5 home tab of HomeActivity under Robolectric against the ServerRule's local server,
 * checking what the page's script bridge and WebView clients do. openHome builds the activity with
 * a stored client key. findWeb then walks the current fragment's view tree to reach the platform
 * WebView inside the SDK WebView, and stores it and its shadow in the shared fields home, page and
 * web. js calls methods on the "android" JavaScript interface by reflection, as page script would,
 * and drains the main looper. Each test must call openHome first, then reads started intents,
 * dialogs or loaded URLs only after its calls.
 */
package com.rs.dhb.home.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.activity.CacheWebViewFragment;
import com.rs.dhb.base.app.SdkInitializer;
import com.rs.dhb.config.C;
import com.rs.dhb.login.activity.LoginActivity;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.tencent.smtt.sdk.WebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5HomePageTest {

    /**
     * Gives access to rule.server; its h5Url is the prefix that the home page's first loaded URL
     * must have.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Set by openHome; the activity whose started intents and finishing state the assertions read.
     */
    private Activity home;
    /**
     * The platform WebView unwrapped by findWeb; passed as the view argument when tests call the
     * WebView clients' callbacks directly.
     */
    private android.webkit.WebView page;
    /**
     * Shadow of page, from which the tests take the bridge object, both clients, the last loaded
     * URL and its extra headers.
     */
    private ShadowWebView web;

    /** 首页标签的 H5 页面 */
    private void openHome() {
        SdkInitializer.initAll();
        // Stored before buildActivity so HomeActivity is created as a client session;
        // loginOutFromThePageLogsOut later checks that this same p_skey is removed.
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "p_skey", "client-key");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home = activity;
        // The cast holds only while the selected fragment after setup is a CacheWebViewFragment,
        // so openHome relies on the home tab being shown first.
        findWeb(((CacheWebViewFragment) activity.getCurrentFragment()).getView());
        // Drops intents started during setup so getNextStartedActivity returns only what the test
        // itself triggered; the closing assertNull in the jump test depends on this.
        shadowOf(home).clearNextStartedActivities();
    }

    private void findWeb(View view) {
        // Recursion goes on through siblings, so if several SDK WebViews exist the last one
        // visited wins; if none exists, page and web keep their previous values.
        if (view instanceof WebView) {
            page = (android.webkit.WebView) ((WebView) view).getView();
            web = shadowOf(page);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWeb(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** 像网页脚本那样调用 android 对象 */
    private void js(String method, Object... args) throws Exception {
        // Looks up the object registered under "android", the name page script uses to reach the
        // app.
        Object bridge = web.getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            // Matches on name and argument count only, so every public method of that name and
            // arity is invoked; with no match the call silently does nothing.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        // Runs work the bridge posted to the main thread, so the jump's started activity or dialog
        // exists before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the one-line text used as expected values: the class name without "com.rs.dhb.", or
     * action plus data string for an implicit intent, then each extra as key=value. A
     * QuickBuyActivity intent with extra type=0 gives "quickbuy.activity.QuickBuyActivity type=0".
     */
    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(intent.getComponent() != null
                ? intent.getComponent().getClassName().replace("com.rs.dhb.", "")
                : intent.getAction() + " " + intent.getDataString());
        if (intent.getExtras() != null) {
            // TreeSet sorts the keys so the text does not depend on the Bundle's order; goods_list
            // thus reads brand, category_id, tag_id, title.
            for (String key : new TreeSet<>(intent.getExtras().keySet())) {
                sb.append(' ').append(key).append('=').append(intent.getExtras().get(key));
            }
        }
        return sb.toString();
    }

    @Test
    public void homePageLoadsAndEachJumpOpensItsScreen() throws Exception {
        openHome();
        // Granted before any jump, so goods_scan is expected to start ScanNewActivity directly.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Keys are jump types, values the describe text of the intent each must start; a type
        // absent here fails assertEquals with a null expected value.
        Map<String, String> expected = new HashMap<>();
        expected.put("coupon", "me.activity.DiscountActivity DISCOUNT_ACTION=2 DISCOUNT_HIDE_RIGHT=false");
        expected.put("quick_buy", "quickbuy.activity.QuickBuyActivity type=0");
        expected.put("goods_details", "goods.activity.NewGoodsDetailActivity goodsItemId=1001");
        expected.put("message_sys_list", "message.activity.DetailMessageActivity a=custom title=公告");
        expected.put("goods_list", "goods.activity.GoodsListActivity brand=3 category_id=12 tag_id=new title=新品");
        expected.put("sale_details", "sale.activity.SaleDetailActivity promotion_id=21");
        expected.put("full_details", "sale.activity.FullDiscountDetailActivity promotion_id=22");
        expected.put("sale_list", "sale.activity.SaleListActivity");
        expected.put("package_list", "promotion.activity.ComboListActivity");
        expected.put("package_details", "promotion.activity.ComboDetailActivity package_id=31");
        expected.put("cart", "shoppingcar.activity.NewCartActivity");
        expected.put("search", "search.activity.SearchActivity");
        expected.put("message", "base.activity.ContainerActivity");
        expected.put("message_web", "message.activity.DetailSingleMessageActivity detailItem=41 type=custom");
        expected.put("goods_scan", "goods.activity.ScanNewActivity");
        expected.put("supplier_list", "login.activity.ChoiseProviderActivity isfirst=false");
        // The one implicit case: describe yields the VIEW action and the URL instead of a class
        // name.
        expected.put("chain", "android.intent.action.VIEW https://www.example.com/");
        expected.put("sansudai", "me.activity.ADActivity adUrl=https://www.example.com/ad");
        // suit and package_list both expect ComboListActivity, with no extras.
        expected.put("suit", "promotion.activity.ComboListActivity");

        // The links below are fetched again from this same URL, so it must come from the test
        // server.
        assertTrue(web.getLastLoadedUrl().startsWith(rule.server.h5Url()));
        int jumps = 0;
        // Jsoup fetches the page over HTTP and selects every element with a data-jump attribute;
        // the attribute's JSON goes to jumpTo unchanged.
        for (Element link : Jsoup.connect(web.getLastLoadedUrl()).get().select("[data-jump]")) {
            String json = link.attr("data-jump");
            String type = new org.json.JSONObject(json).getString("type");
            js("jumpTo", json);
            // dhbError opens the load-error dialog instead of an activity; it is dismissed and not
            // counted, so jumps counts only activity jumps.
            if (type.equals("dhbError")) {
                Dialog error = ShadowDialog.getLatestDialog();
                assertNotNull(error.findViewById(R.id.loadError_confirm_tv));
                error.dismiss();
                continue;
            }
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull(type, started);
            // The type is the failure message, so a mismatch names the jump that went wrong.
            assertEquals(type, expected.get(type), describe(started));
            jumps++;
        }
        // With 19 expected types, the page must carry exactly 19 non-error jump links, each
        // matching its entry.
        assertEquals(expected.size(), jumps);

        // 要数据的跳转没带 data: 不跳
        js("jumpTo", "{\"type\":\"goods_details\"}");
        // Null here means no activity was started, since setup's intents were cleared and every
        // earlier one was consumed.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void loginOutFromThePageLogsOut() throws Exception {
        openHome();

        // loginOut takes no arguments, so js matches the zero-parameter method.
        js("loginOut");

        // loginOut must start LoginActivity, finish home and remove the p_skey that openHome
        // stored.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(PreferenceHelper.getString(home, "p_skey"));
    }

    @Test
    public void pickedOrTakenPhotoReachesThePageAndCancelGivesNothing() throws Exception {
        // FileProvider keeps the roots of an earlier test's folders; the host gives each test new ones
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        openHome();
        // Each delivery to the callback appends its Uri[] or null, so the three rounds land at
        // indexes 0, 1 and 2.
        List<Uri[]> results = new ArrayList<>();
        ValueCallback<Uri[]> callback = results::add;
        Uri picked = Uri.parse("content://media/external/images/media/7");

        // Null file-chooser params; the choice dialog's buttons alone decide the answer.
        web.getWebChromeClient().onShowFileChooser(page, callback, null);
        // The tk button must start an ACTION_PICK for result; the URI returned with RESULT_OK must
        // reach the page as the first array element.
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_choise_btn_tk).performClick();
        ShadowActivity.IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, results.get(0)[0]);

        web.getWebChromeClient().onShowFileChooser(page, callback, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_choise_btn_xj).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No data intent comes back from the camera, so the page must instead receive the
        // EXTRA_OUTPUT URI that the capture intent itself carried.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), results.get(1)[0]);

        web.getWebChromeClient().onShowFileChooser(page, callback, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_choise_btn_qx).performClick();
        // Cancel starts nothing, so the looper is drained for the reply; the third delivery must
        // be null rather than an empty array.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, results.size());
        assertNull(results.get(2));
    }

    @Test
    public void telLinkGoesToTheDialerAndPageLinksReloadWithReferer() {
        openHome();

        // Returning true means the WebView does not load tel: itself; instead a VIEW intent with
        // the same URI must be started.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page, "tel:4000000000"));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // A page from the same server is overridden too, but reloaded in the same WebView with a
        // Referer equal to C.WeChatPayUrl, and no activity is started.
        String upload = rule.server.h5Url().replace("index.html", "upload.html");
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page, upload));
        assertEquals(upload, web.getLastLoadedUrl());
        assertEquals(C.WeChatPayUrl, web.getLastAdditionalHttpHeaders().get("Referer"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void offlinePageShowsTheLoadErrorWhoseConfirmCloses() {
        openHome();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline when onPageFinished runs.
        shadowOf(cm).setActiveNetworkInfo(null);

        web.getWebViewClient().onPageFinished(page, web.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog error = null;
        // Keeps the last dialog that is still showing and holds the confirm view, rather than
        // trusting getLatestDialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.loadError_confirm_tv) != null) {
                error = d;
            }
        }
        assertNotNull(error);
        error.findViewById(R.id.loadError_confirm_tv).performClick();

        // Clicking confirm must finish the home activity.
        assertTrue(home.isFinishing());
    }
}
