// Stand-in for agentweb X5's IWebLayout (not served): the layout that holds the WebView.
package com.just.agentwebX5;

import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

public interface IWebLayout {

    /** 布局的根 */
    ViewGroup getLayout();

    /** 布局里的 WebView */
    WebView getWeb();
}
