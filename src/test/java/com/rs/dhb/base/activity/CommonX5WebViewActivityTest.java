/*
 * Robolectric tests for the client and manager X5 web pages, each launched from a MessageActivity
 * host against the local API server that ServerRule starts. open runs the host's launch call,
 * checks that the next started intent targets the expected class and builds the page from it;
 * webOf reaches the ShadowWebView behind the X5 WebView. The tests cover the query appended to the
 * page URL, status-bar styling, the backapp bridge, back-key history handling, the file-chooser
 * round trip and an empty URL.
 */
package com.rs.dhb.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.message.activity.MessageActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonX5WebViewActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Derives the upload page's URL by swapping the file name in the server's H5 URL.
     */
    private String pageUrl() {
        return rule.server.h5Url().replace("index.html", "upload.html");
    }

    /** 由宿主页面启动, 返回建好的页面 */
    private ActivityController<? extends Activity> open(Class<? extends Activity> type, Runnable start, Activity host) {
        // start must launch from host, because the intent is read from host's shadow; setup then
        // drives create, start and resume.
        start.run();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static ShadowWebView webOf(Activity activity) {
        WebView x5 = activity.findViewById(R.id.webView);
        // The cast requires getView to return a system WebView, which Robolectric can shadow.
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4 KB chunks until read signals end of stream with -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decodes only after all bytes are collected, so UTF-8 characters split across chunks
            // stay intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void clientPageLoadsWithItsParametersAndThePageClosesIt() throws Exception {
        // skey is static and must be set before the page builds its URL, since the client page
        // sends it.
        AppHelper.skey = "client-key";
        Activity host = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Activity page = open(CommonX5ClientWebViewActivity.class,
                () -> CommonX5ClientWebViewActivity.start(host, pageUrl()), host).get();

        ShadowWebView web = webOf(page);
        String loaded = web.getLastLoadedUrl();
        // The status bar height varies by device, so only the fixed prefix before it is checked.
        assertTrue(loaded, loaded.startsWith(pageUrl() + "?from=android&statusBarHeight="));
        // The client page appends skey, platform, schema and statusHeight in this order after the
        // height.
        assertTrue(loaded, loaded.contains("&skey=client-key&platform=android&schema=dhbalipayyzj&statusHeight="));
        // Fetching the exact loaded URL proves the server still serves the upload page with the
        // extra query.
        assertTrue(fetch(loaded).contains("type=\"file\""));
        // Masks out the light-status-bar flag, which the client page sets and the manager page
        // leaves clear.
        int lightBar = page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        assertTrue(lightBar != 0);

        ((CommonX5ClientWebViewActivity.BackAppBridge) web.getJavascriptInterface("backapp")).back();
        // Calling back() on the object registered as backapp, as page script would, finishes the
        // activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void managerPageSendsTheLoginToken() {
        // Both tokens are set, so the check shows the manager page sends loginToken rather than
        // skey.
        AppHelper.loginToken = "manager-key";
        AppHelper.skey = "client-key";
        Activity host = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Activity page = open(CommonX5ManagerWebViewActivity.class,
                () -> CommonX5ManagerWebViewActivity.launch(host, "标题", pageUrl(), true), host).get();

        assertTrue(webOf(page).getLastLoadedUrl().contains("&skey=manager-key&"));
        // The manager page keeps the status bar without the light flag.
        assertEquals(0, page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void backGoesThroughHistoryThenLeaves() {
        Activity host = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Activity page = open(CommonX5ClientWebViewActivity.class,
                () -> CommonX5ClientWebViewActivity.start(host, pageUrl()), host).get();
        ShadowWebView web = webOf(page);
        // Two entries let goBack succeed once, after which the shadow's history sits at its first
        // entry.
        web.pushEntryToHistory(pageUrl());
        web.pushEntryToHistory(rule.server.h5Url());

        pressBack(page);
        // The first back press goes to history instead of closing the page.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());

        pressBack(page);
        // Still 1: with no earlier entry left, the second press finishes the page instead of
        // calling goBack.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    private static void pressBack(Activity page) {
        // Both down and up are dispatched, as a real key press sends them.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pickedFileReachesThePageAndCancelGivesNothing() {
        Activity host = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Activity page = open(CommonX5ClientWebViewActivity.class,
                () -> CommonX5ClientWebViewActivity.start(host, pageUrl()), host).get();
        ShadowWebView web = webOf(page);
        List<Uri[]> results = new ArrayList<>();
        ValueCallback<Uri[]> callback = results::add;
        Uri picked = Uri.parse("content://media/external/images/media/7");

        // Returning true means the page owns the callback; the WebView and params can be null
        // because the page opens a GET_CONTENT chooser for result.
        assertTrue(web.getWebChromeClient().onShowFileChooser(null, callback, null));
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        // An OK result with data delivers a one-element array holding that Uri.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, results.size());
        assertEquals(picked, results.get(0)[0]);

        // The same callback is reused for a second chooser to check cancelling.
        web.getWebChromeClient().onShowFileChooser(null, callback, null);
        chooser = shadowOf(page).getNextStartedActivityForResult();
        // Cancelling still calls the callback, with null rather than an empty array, which lets
        // the page open another chooser later.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, results.size());
        assertEquals(null, results.get(1));
    }

    @Test
    public void emptyUrlClosesWithoutCrashing() {
        Activity host = Robolectric.buildActivity(MessageActivity.class).setup().get();
        CommonX5ClientWebViewActivity.start(host, "");
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<CommonX5ClientWebViewActivity> controller =
                Robolectric.buildActivity(CommonX5ClientWebViewActivity.class, intent).create();

        assertTrue(controller.get().isFinishing());
        // Destroying after the early finish checks that teardown copes with a page that never
        // loaded.
        controller.destroy();
    }
}
