/*
 * Plain LinearLayoutManager subclass that only passes orientation and the reverse-layout choice
 * through.
 */
package com.rsung.dhbplugin.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表布局
 */
public class DHBLinearLayoutManager extends LinearLayoutManager {

    public DHBLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
