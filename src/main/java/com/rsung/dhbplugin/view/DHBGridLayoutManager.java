/*
 * Plain GridLayoutManager subclass that only passes the span count through.
 */
package com.rsung.dhbplugin.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格布局
 */
public class DHBGridLayoutManager extends GridLayoutManager {

    public DHBGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
