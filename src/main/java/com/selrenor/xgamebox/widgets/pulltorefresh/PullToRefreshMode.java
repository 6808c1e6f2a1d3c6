package com.selrenor.xgamebox.widgets.pulltorefresh;

/**
 * Where a pull asks for more: PULL_FROM_END loads more when the end of the list is reached.
 */
public enum PullToRefreshMode {
    /**
     * With no mode set, the view never asks its listener.
     */
    PULL_FROM_END
}
