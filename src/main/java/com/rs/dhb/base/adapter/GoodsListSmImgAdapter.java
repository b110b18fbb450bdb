/*
 * Swaps the parent adapter's row layout and footer binding through two overridden hooks. Callers
 * set the last-page flag, list type and back-top listener through setters. rowLayout reads
 * listType, and bindFooter reads lastPage and the listener only when it runs, so a change shows on
 * the next footer bind.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

/**
 * 分页的商品列表 (小图), 底部一行显示加载状态和回到顶部
 */
public class GoodsListSmImgAdapter extends GoodsListBigImgAdapter {

    public interface BackTopListener {
        void backTop();
    }

    /**
     * False by default, so the footer shows R.string.jiazaizhong until a caller marks the last
     * page.
     */
    private boolean lastPage;
    /** 1 为小图行, 其他为大图行 */
    private int listType;
    private BackTopListener backTopListener;

    public GoodsListSmImgAdapter(List<GoodsItem> goodsList) {
        super(goodsList);
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setBackTopListener(BackTopListener backTopListener) {
        this.backTopListener = backTopListener;
    }

    @Override
    protected int rowLayout() {
        // Any other value, including the default 0, falls back to the parent's layout.
        return listType == 1 ? R.layout.item_goods_sm : super.rowLayout();
    }

    @Override
    protected void bindFooter(View footer) {
        ((TextView) footer.findViewById(R.id.footer_text)).setText(lastPage ? R.string.meiyougengduo : R.string.jiazaizhong);
        // A new listener is set on each bind. The null check makes a tap before setBackTopListener
        // do nothing.
        footer.findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backTopListener != null) {
                    backTopListener.backTop();
                }
            }
        });
    }
}
