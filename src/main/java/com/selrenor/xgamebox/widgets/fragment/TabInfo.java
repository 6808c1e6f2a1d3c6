package com.selrenor.xgamebox.widgets.fragment;

/**
 * One page of a tabbed screen: its page type (0 recommend, 1 categories, 2 ranked list, 3 classic
 * games), the rank type id of a ranked list, and the tab's title.
 */
public final class TabInfo {
    public int type;
    /**
     * Never null once ListStorage makes it: empty when the tab entry had no id.
     */
    public String id;
    public String title;
}
