package com.rs.dhb.view.other;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间距
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {

    private final int space;

    /**
     * @param space 间距 (px)
     * @param color 间距的颜色, -1 为不画
     * @param type  0 为四周都留间距
     */
    public RecyclerSpace(int space, int color, int type) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
