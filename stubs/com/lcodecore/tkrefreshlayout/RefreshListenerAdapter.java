// Small replacement for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), written
// from this app's calls. The listener that the layout calls when a refresh or a load-more starts.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
