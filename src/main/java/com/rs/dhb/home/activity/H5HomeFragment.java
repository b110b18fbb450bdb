/*
 * Home page shown as an H5 page in the Tencent SDK WebView, which is handed to
 * CacheWebViewFragment. onCreateView makes the WebView that createWebView later returns, and the
 * start URL adds the search argument to C.H5Url. Load errors show a toast, and asset requests map
 * to files under h5/.
 */
package com.rs.dhb.home.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.CacheWebViewFragment;
import com.rs.dhb.config.C;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * 首页 H5 页面；参数 "T"/"F" 为页面是否显示搜索栏
 */
public class H5HomeFragment extends CacheWebViewFragment {

    private static final String ARG_SEARCH = "search";
    private WebView webView;

    public static H5HomeFragment newInstance(String showSearch) {
        H5HomeFragment fragment = new H5HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH, showSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createWebView returns this same field, so it is still null if called before
        // onCreateView.
        webView = new WebView(getContext());
        return webView;
    }

    @Override
    public WebView createWebView() {
        return webView;
    }

    @Override
    public String getStartUrl() {
        // Uses & when H5Url already has a query and ? otherwise; a base of page?x=1 with "T" gives
        // page?x=1&search=T.
        return C.H5Url + (C.H5Url.contains("?") ? "&" : "?") + ARG_SEARCH + "=" + getArguments().getString(ARG_SEARCH);
    }

    /** 重新加载当前页面 */
    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onLoadError() {
        ToastUtil.show(getContext(), getString(R.string.yemianjiazaishibai));
    }

    @Override
    public String mapAssetPath(String url, String filename) {
        // The url argument is ignored; any filename maps to h5/filename, so app.js becomes
        // h5/app.js.
        return "h5/" + filename;
    }

    @Override
    public void onPageStart() {
    }
}
