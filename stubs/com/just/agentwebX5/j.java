// Stand-in for agentweb X5's ChromeClientCallbackManager (obfuscated name j): holds the received-title callback type.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebView;

public class j {

    /** ReceivedTitleCallback */
    public interface c {
        void a(WebView webView, String title);
    }
}
