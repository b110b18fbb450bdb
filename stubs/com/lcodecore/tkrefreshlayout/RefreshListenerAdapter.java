// Stand-in for tkrefreshlayout's RefreshListenerAdapter (not served), with the obfuscated names its callers override.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** 下拉刷新 (onRefresh) */
    public void a(TwinklingRefreshLayout refreshLayout) {
    }

    /** 上拉加载更多 (onLoadMore) */
    public void b(TwinklingRefreshLayout refreshLayout) {
    }
}
