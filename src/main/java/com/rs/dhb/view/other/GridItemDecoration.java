/*
 * Spaces a two-column grid by giving each item half a gap on its inner side and a full gap below.
 */
package com.rs.dhb.view.other;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 两列网格的间距: 左列右边、右列左边各留一半
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 8 dp, e.g. 16 px at density 2, so each inner side gets 8.
        int space = (int) (8 * view.getResources().getDisplayMetrics().density);
        int position = parent.getChildAdapterPosition(view);
        outRect.set(position % 2 == 0 ? 0 : space / 2, 0, position % 2 == 0 ? space / 2 : 0, space);
    }
}
