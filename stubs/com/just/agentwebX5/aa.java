// Stand-in for agentweb X5's IWebLayout (obfuscated name aa): the layout that holds the WebView.
package com.just.agentwebX5;

import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

public interface aa {

    /** 布局的根 */
    ViewGroup a();

    /** 布局里的 WebView */
    WebView b();
}
