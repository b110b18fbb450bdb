/*
 * Halts any running fling or smooth scroll on a list; a null list is ignored.
 */
package com.rsung.dhbplugin.scroll;

import android.support.v7.widget.RecyclerView;

/**
 * 列表滚动
 */
public class ScrollUtil {

    /** 停止列表的惯性滚动 */
    public static void stopScroll(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }
}
