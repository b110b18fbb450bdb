// Stand-in for agentweb X5's AgentWebX5 (not served): puts the X5
// WebView of the given layout with a progress bar into the parent, loads pages, adds JS objects, goes back through
// history, forwards pause/resume/destroy and hands the page's file chooser a picked file.
package com.just.agentwebX5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AgentWebX5 {

    public enum SecurityType {
        default_check, strict
    }

    /** 文件选择的请求码 */
    public static final int FILE_CHOOSER_REQUEST = 596;

    private final Activity activity;
    private final WebView webView;
    private ValueCallback<Uri[]> fileCallback;

    private AgentWebX5(CommonBuilder b) {
        activity = b.activity;
        webView = b.layout != null && b.layout.getWeb() != null ? b.layout.getWeb() : new WebView(activity);
        View root = b.layout != null ? b.layout.getLayout() : webView;
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(root, new FrameLayout.LayoutParams(-1, -1));
        final ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        if (b.indicator) {
            frame.addView(progress, new FrameLayout.LayoutParams(-1, (int) (3 * activity.getResources().getDisplayMetrics().density)));
        }
        b.parent.addView(frame, b.params);
        webView.setWebViewClient(new DefaultWebClient(activity, b.webViewClient, b.ways, b.interceptUnknownScheme));
        webView.setWebChromeClient(new ChromeClient(b.chromeClient, b.titleCallback, progress));
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public Loader getLoader() {
        return new Loader();
    }

    public JsHolder getJsInterfaceHolder() {
        return new JsHolder();
    }

    public LifeCycle getWebLifeCycle() {
        return new LifeCycle();
    }

    /** 返回键先在网页历史里后退 */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** 把选中的文件交给网页的文件选择回调 */
    public void uploadFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || fileCallback == null) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        fileCallback = null;
    }

    public class Loader {
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }
    }

    public class JsHolder {
        public JsHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class LifeCycle {
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onDestroy() {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    private class ChromeClient extends WebChromeClient {
        private final WebChromeClient delegate;
        private final ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;
        private final ProgressBar progress;

        ChromeClient(WebChromeClient delegate, ChromeClientCallbackManager.ReceivedTitleCallback titleCallback, ProgressBar progress) {
            this.delegate = delegate == null ? new WebChromeClient() : delegate;
            this.titleCallback = titleCallback;
            this.progress = progress;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progress.setProgress(newProgress);
            progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            delegate.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (titleCallback != null) {
                titleCallback.onReceivedTitle(view, title);
            }
            delegate.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
            }
            fileCallback = callback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST);
            return true;
        }
    }

    public static class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            CommonBuilder b = new CommonBuilder(activity);
            b.parent = parent;
            b.params = params;
            return new IndicatorBuilder(b);
        }
    }

    public static class IndicatorBuilder {
        private final CommonBuilder b;

        IndicatorBuilder(CommonBuilder b) {
            this.b = b;
        }

        public IndicatorColorBuilder useDefaultIndicator() {
            b.indicator = true;
            return new IndicatorColorBuilder(b);
        }
    }

    public static class IndicatorColorBuilder {
        private final CommonBuilder b;

        IndicatorColorBuilder(CommonBuilder b) {
            this.b = b;
        }

        public CommonBuilder defaultProgressBarColor() {
            return b;
        }
    }

    public static class CommonBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private boolean indicator;
        private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;
        private WebChromeClient chromeClient;
        private WebViewClient webViewClient;
        private DefaultWebClient.OpenOtherPageWays ways;
        private boolean interceptUnknownScheme;
        private IWebLayout layout;

        CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            titleCallback = callback;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        /**
         * The middleware is dropped in this stub and never called, unlike agentweb, whose builder
         * links each middleware given here into the chain that receives the WebChromeClient
         * callbacks.
         */
        public CommonBuilder useMiddleWareWebChrome(MiddleWareWebChromeBase middleware) {
            return this;
        }

        /**
         * The middleware is dropped in this stub and never called, unlike agentweb, whose builder
         * links each middleware given here into the chain that receives the WebViewClient
         * callbacks.
         */
        public CommonBuilder useMiddleWareWebClient(MiddleWareWebClientBase middleware) {
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.ways = ways;
            return this;
        }

        public CommonBuilder interceptUnkownScheme() {
            interceptUnknownScheme = true;
            return this;
        }

        public CommonBuilder setSecutityType(SecurityType type) {
            return this;
        }

        public CommonBuilder setWebLayout(IWebLayout layout) {
            this.layout = layout;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWebX5(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWebX5 agentWeb;

        PreAgentWeb(AgentWebX5 agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWebX5 go(String url) {
            if (url != null && url.length() > 0) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
