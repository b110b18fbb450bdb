// Stand-in for tkrefreshlayout's RefreshListenerAdapter (not served): the refresh and load-more callbacks.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** 下拉刷新 */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** 上拉加载更多 */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
