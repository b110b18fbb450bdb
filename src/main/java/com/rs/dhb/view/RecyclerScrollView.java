/*
 * An ObservableScrollView subclass that adds nothing. It only passes the code and XML constructors
 * through to the parent class.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rsung.dhbplugin.view.ObservableScrollView;

/**
 * 商品详情的滚动区 (内含相关商品列表)
 */
public class RecyclerScrollView extends ObservableScrollView {

    public RecyclerScrollView(Context context) {
        super(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
