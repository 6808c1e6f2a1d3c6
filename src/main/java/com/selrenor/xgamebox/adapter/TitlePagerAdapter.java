/*
 * Feeds a pager whose position 0 is a GameListFragment and position 1 an AppTypeFragment; other
 * positions get null. Page count and titles come from the title array given at construction, while
 * only those two positions have fragments, and FragmentPagerAdapter creates each one only when its
 * FragmentManager does not hold it yet.
 */
package com.selrenor.xgamebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrenor.xgamebox.widgets.fragment.AppTypeFragment;
import com.selrenor.xgamebox.widgets.fragment.GameListFragment;
import com.selrenor.xgamebox.widgets.fragment.TabFragment;

/*
 * 游戏列表与应用类型两页的分页适配器。
 */
public final class TitlePagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public TitlePagerAdapter(FragmentManager fm, String[] strs) {
	super(fm);
	this.titles = strs;
    }

    @Override
    public final Fragment getItem(int pos) {
	TabFragment tmp = null;
	switch (pos) {
	case 0:
	    tmp = GameListFragment.newInstance();
	    break;
	case 1:
	    tmp = AppTypeFragment.newInstance();
	    break;
	default:
	    break;
	}
	return tmp;
    }

    @Override
    public final int getCount() {
	return titles.length;
    }

    @Override
    public final CharSequence getPageTitle(int pos) {
	return titles[pos];
    }
}
