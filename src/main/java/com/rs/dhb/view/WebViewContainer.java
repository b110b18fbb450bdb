/*
 * Gives the X5 web layout framework a container by inflating a LinearLayout from fragment_twk_web
 * and returning it together with the WebView inside it. Both are created once in the constructor
 * and the getters return those same instances.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rs.dhb.R;
import com.tencent.smtt.sdk.WebView;

public class WebViewContainer implements com.just.agentwebX5.IWebLayout {
    private final LinearLayout rootLayout;
    private Activity activity;

    private WebView webView = null;


    public WebViewContainer(Activity activity) {
        this.activity = activity;
        // The layout is inflated with no parent, so the framework decides where to attach it.
        rootLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_web, null);
        webView = (WebView) rootLayout.findViewById(R.id.webView);

    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return rootLayout;
    }

    @Nullable
    @Override
    public WebView getWeb() {
        return webView;
    }

}
