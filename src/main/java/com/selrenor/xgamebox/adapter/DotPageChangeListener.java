/*
 * Moves the highlighted dot of a banner pager's indicator as pages change. The dots layout's
 * children are found by view id, which must equal their index from 0 to count - 1. currentPage
 * tracks which dot is lit, so each selection changes only two dots.
 */
package com.selrenor.xgamebox.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrenor.xgamebox.R;

/**
 * ViewPager滑动
 * 
 */
public final class DotPageChangeListener implements ViewPager.OnPageChangeListener {

	final BaseListAdapter adapter;

	private int currentPage;

	private int pageCount;

	private LinearLayout dotsLayout;

	public DotPageChangeListener(BaseListAdapter mAdapter, int count,
			LinearLayout layout) {
		this.adapter = mAdapter;
		currentPage = 0;
		this.pageCount = count;
		this.dotsLayout = layout;

	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(int position) {
		// Every position wraps by the ad count, so pages past the last dot map back onto it.
		int newPage = position % pageCount;

		// A page that maps back to the lit dot changes nothing: with 4 ads, moving from page 0 to
		// page 4 gives 4 % 4 = 0.
		if (currentPage != newPage) {
			ImageView currentDot = (ImageView) dotsLayout
					.findViewById(currentPage);
			ImageView newDot = (ImageView) dotsLayout.findViewById(newPage);
			currentDot.setImageResource(R.drawable.dot_normal);
			newDot.setImageResource(R.drawable.dot_selected);
			currentPage = newPage;
		}
	}
}
