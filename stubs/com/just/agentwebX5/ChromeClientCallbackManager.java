// Stand-in for agentweb X5's ChromeClientCallbackManager (not served): holds the received-title callback type.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebView;

public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView webView, String title);
    }
}
