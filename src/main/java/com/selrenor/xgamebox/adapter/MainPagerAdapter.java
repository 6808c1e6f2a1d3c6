/*
 * Supplies fragments and titles for the main pager from a list of TabInfo. Tab type 0 gives a
 * recommend page, 1 a rank page, 2 a category page built with the constructor's keyword and that
 * tab's id, 3 a tool page, and any other type null. FragmentPagerAdapter calls getItem only when
 * its FragmentManager holds no fragment for that position yet, so each call creates a new
 * instance.
 */
package com.selrenor.xgamebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrenor.xgamebox.widgets.fragment.CategoryFragment;
import com.selrenor.xgamebox.widgets.fragment.RankFragment;
import com.selrenor.xgamebox.widgets.fragment.RecommendFragment;
import com.selrenor.xgamebox.widgets.fragment.TabFragment;
import com.selrenor.xgamebox.widgets.fragment.TabInfo;
import com.selrenor.xgamebox.widgets.fragment.ToolFragment;

import java.util.ArrayList;

/*
 * 主界面分页适配器。
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {
    private ArrayList tabs;
    private String keyword;

    /**
     * 构造函数。
     * 
     * @param fm 当前pager所在Activity的FragmentManager。
     * @param tabs pager里需要展示的页面列表。
     * @param keyword 传给分类页的关键词。
     */
    public MainPagerAdapter(FragmentManager fm, ArrayList tabs, String keyword) {
	super(fm);
	this.tabs = tabs;
	this.keyword = keyword;
    }

    /*
     * 获取某一页对应的Fragment。
     */
    @Override
    public final Fragment getItem(int pos) {
	TabFragment tf = null;
	switch (((TabInfo) tabs.get(pos)).type) {
	case 0:
	    tf = RecommendFragment.newInstance();
	    break;
	case 1:
	    tf = RankFragment.newInstance();
	    break;
	case 2:
	    // Every category tab gets the same keyword but its own tab id.
	    tf = CategoryFragment.newInstance(keyword, ((TabInfo) tabs.get(pos)).id);
	    break;
	case 3:
	    tf = ToolFragment.newInstance();
	    break;
	default:
	    tf = null;
	    break;
	}
	return tf;
    }

    /*
     * 获取分页页面个数。
     */
    @Override
    public final int getCount() {
	return tabs.size();
    }

    /*
     * 获取某一页标题。
     */
    @Override
    public final CharSequence getPageTitle(int pos) {
	return ((TabInfo) tabs.get(pos)).title;
    }
}
