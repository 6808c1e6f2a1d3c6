/*
 * Holds the banner row's view and finds its pager and dot strip on first request, caching each so
 * later calls skip findViewById.
 */
package com.selrenor.xgamebox.holder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.selrenor.xgamebox.R;

/**
 * The banner row: its pager and the dots under it.
 */
public final class PagerViewHolder {
    private final View view;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;

    public PagerViewHolder(View view) {
	this.view = view;
    }

    public final ViewPager getViewPager() {
	if (viewPager == null) {
	    viewPager = (ViewPager) view.findViewById(R.id.banner_pager);
	}
	return viewPager;
    }

    /**
     * Returns null if the row's layout has no view with that id, and then searches again on the
     * next call.
     */
    public final LinearLayout getDotsLayout() {
	if (dotsLayout == null) {
	    dotsLayout = (LinearLayout) view.findViewById(R.id.dots);
	}
	return dotsLayout;
    }
}
