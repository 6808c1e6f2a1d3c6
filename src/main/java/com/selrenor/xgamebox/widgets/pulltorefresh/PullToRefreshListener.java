package com.selrenor.xgamebox.widgets.pulltorefresh;

/**
 * Told once per pull; the view waits for onRefreshComplete before it asks again.
 */
public interface PullToRefreshListener {
    /**
     * Must be followed by onRefreshComplete, or no later pull is reported.
     */
    void onRefresh(PullToRefreshView view);
}
