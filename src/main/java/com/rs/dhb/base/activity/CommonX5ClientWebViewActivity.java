/*
 * An activity that shows one URL from its "url" extra in an AgentWebX5 container. onCreate
 * finishes at once when the URL is empty. Otherwise it adds query parameters the page reads, such
 * as platform, session key and status bar height, then builds the web container and registers two
 * JavaScript objects. Key, pause, resume, result and destroy events are forwarded to agentWeb so
 * the page follows the activity lifecycle and file uploads complete.
 */
package com.rs.dhb.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.just.agentwebX5.AgentWebX5;
import com.just.agentwebX5.DefaultWebClient;
import com.just.agentwebX5.ChromeClientCallbackManager;
import com.just.agentwebX5.MiddleWareWebChromeBase;
import com.just.agentwebX5.MiddleWareWebClientBase;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.common.AndroidJsBridge;
import com.rs.dhb.utils.ScreenUtil;
import com.rs.dhb.utils.StatusBarUtils;
import com.rs.dhb.view.WebViewContainer;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CommonX5ClientWebViewActivity extends DHBActivity {

    private static final String TAG = "CommonX5ClientWebViewActivity";
    @BindView(R.id.base_web_container)
    LinearLayout mLinearLayout;
    protected AgentWebX5 agentWeb;
    private String url;

    /**
     * Only logs page starts; it is passed to the builder as the page's WebViewClient.
     */
    private WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            Log.i(TAG, "BaseWebActivity onPageStarted");
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }
    };


    private ChromeClientCallbackManager.ReceivedTitleCallback pageCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView webView, String s) {

        }
    };
    private MiddleWareWebChromeBase urlHandler;
    private MiddleWareWebClientBase webEventHandler;

    /**
     * The one entry point shown; the URL travels as the "url" extra that onCreate reads.
     */
    public static void start(Activity context, String url) {
        Intent intent = new Intent(context, CommonX5ClientWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the status bar mode is in place when the layout first
        // draws.
        applyStatusBar();
        setContentView(R.layout.activity_base_web_x5);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            url = appendQueryParams(url);
            initAgentWeb();
        }
    }

    public void applyStatusBar() {
        StatusBarUtils.setStatusBarMode(this, true);
    }


    /**
     * Each key is added only when its name appears nowhere in the URL, as a plain substring test,
     * so a path containing "from" also skips that key. The separator is "?" when the URL has no
     * query, otherwise "&". For a URL with no query and none of these keys the result is
     * ?from=android&statusBarHeight=H&skey=K&platform=android&schema=dhbalipayyzj&statusHeight=H.
     */
    private String appendQueryParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        StringBuilder urlBuilder = new StringBuilder(url);
        if (!url.contains("?")) {
            urlBuilder.append("?");
        } else {
            urlBuilder.append("&");
        }
        if (!url.contains("from")) {
            urlBuilder.append("from=android");
        }
        if (!url.contains("statusBarHeight")) {
            urlBuilder.append("&statusBarHeight=" + ScreenUtil.getStatusBarHeight(this));
        }
        if (!url.contains("skey")) {
            urlBuilder.append("&skey=" + getSkey());
        }
        if (!url.contains("platform")) {
            urlBuilder.append("&platform=" + "android");
        }
        if (!url.contains("schema")) {
            urlBuilder.append("&schema="+ "dhbalipayyzj");
        }
        if (!url.contains("statusHeight")) {
            urlBuilder.append("&statusHeight=" + ScreenUtil.getStatusBarHeight(context));
        }
        String result = urlBuilder.toString();

        Log.i(TAG, "--->>>webviewUrl:" + result);
        return result;
    }

    /**
     * Returns AppHelper.skey as it stands at call time, so the page gets the session key current
     * when the activity was created.
     */
    public String getSkey() {
        return AppHelper.skey;
    }

    private void initAgentWeb() {
        // The container fills mLinearLayout. Links to other apps prompt first, unknown schemes are
        // intercepted and strict security is set. The page is loaded through go(getUrl()).
        agentWeb = AgentWebX5.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator().defaultProgressBarColor().setReceivedTitleCallback(pageCallback).setWebChromeClient(chromeClient)
                .setWebViewClient(pageClient).useMiddleWareWebChrome(getUrlHandler()).useMiddleWareWebClient(getWebEventHandler())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK).interceptUnkownScheme()
                .setSecutityType(AgentWebX5.SecurityType.strict)
                .setWebLayout(new WebViewContainer(this)).createAgentWeb().ready().go(getUrl());

        agentWeb.getLoader().loadUrl(getUrl());

        // Pages see these objects as window.backapp and window.AndroidBridge. Both take this
        // activity, so backapp can finish it.
        agentWeb.getJsInterfaceHolder().addJavaObject("backapp", new BackAppBridge(agentWeb, this));
        agentWeb.getJsInterfaceHolder().addJavaObject("AndroidBridge", new AndroidJsBridge(agentWeb, this));

    }

    public String getUrl() {
        return this.url;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // agentWeb gets the key first, for example to go back in page history. Only keys it does
        // not consume reach the default handling.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before super so that AgentWebX5 can answer a pending page file chooser with
        // the picked result.
        agentWeb.uploadFileResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 空 url 时 onCreate 里已 finish, 没有创建 agentWeb
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
    }


    /**
     * Both middleware getters return private fields that initAgentWeb passes straight to the
     * builder. Subclasses can override them to supply their own handlers.
     */
    public MiddleWareWebChromeBase getUrlHandler() {
        return this.urlHandler;
    }

    public MiddleWareWebClientBase getWebEventHandler() {
        return this.webEventHandler;
    }

    /**
     * Any back call from the page closes the activity. The url argument is ignored, and the stored
     * agentWeb, context and handler are not used by either method.
     */
    public class BackAppBridge {
        private AgentWebX5 agentWeb;
        private Context context;
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        public BackAppBridge(AgentWebX5 agentWeb, Context context) {
            this.agentWeb = agentWeb;
            this.context = context;
        }

        @JavascriptInterface
        public void back(String url) {
            finish();
        }


        @JavascriptInterface
        public void back() {
            finish();
        }
    }

}
