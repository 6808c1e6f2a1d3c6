package com.selrenor.xgamebox.widgets.tabs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles over a ViewPager; a tap on a title selects its page. The screens' page
 * listeners recolour the titles, and the first page's title starts highlighted.
 */
public final class TabStrip extends LinearLayout implements View.OnClickListener {
    private ViewPager pager;

    public TabStrip(Context context, AttributeSet attrs) {
	super(context, attrs);
	setOrientation(HORIZONTAL);
    }

    /**
     * Call this once the pager has its adapter. Titles are made only here, so a changed page count
     * needs a new call.
     */
    public final void setViewPager(ViewPager viewPager) {
	pager = viewPager;
	removeAllViews();
	PagerAdapter adapter = viewPager.getAdapter();
	for (int i = 0; i < adapter.getCount(); i++) {
	    TextView tab = new TextView(getContext());
	    tab.setText(adapter.getPageTitle(i));
	    tab.setGravity(Gravity.CENTER);
	    tab.setTextSize(16);
	    // The first colour marks the current page; the other is for every remaining title.
	    tab.setTextColor(i == viewPager.getCurrentItem() ? -10701654 : -12764100);
	    // The page index that a tap selects.
	    tab.setTag(i);
	    tab.setOnClickListener(this);
	    // Every title gets an equal share of the row's width.
	    addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}
    }

    /**
     * The title of tab i.
     */
    public final TextView getTabView(int i) {
	return (TextView) getChildAt(i);
    }

    @Override
    public final void onClick(View view) {
	pager.setCurrentItem((Integer) view.getTag());
    }
}
