/*
 * Full-screen image viewer in a popup: a ViewPager over the given image URLs on a black
 * background. showAt jumps to the chosen image without animation and then shows the popup centred
 * over the parent's window.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rs.dhb.base.adapter.GoodsBigImgAdapter;

/**
 * 全屏看图, 左右翻页, 返回键关闭
 */
public class TipPopupWindow extends PopupWindow {

    private final ViewPager pager;

    public TipPopupWindow(Context context, String url) {
        // A single URL is wrapped in a one-element array, so the pager has one page.
        this(context, new String[]{url});
    }

    public TipPopupWindow(Context context, String[] urls) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pager = new ViewPager(context);
        pager.setAdapter(new GoodsBigImgAdapter(urls, true));
        setContentView(pager);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Focusable so the popup receives key events, which lets the back key close it.
        setFocusable(true);
    }

    /** 从第 index 张开始看 */
    public void showAt(View parent, int index) {
        pager.setCurrentItem(index, false);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
