package com.selrenor.xgamebox.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.api.AdItem;
import com.selrenor.xgamebox.util.ImageConfig;

import java.util.ArrayList;

/*
 * 主界面轮播图分页适配器。
 */
public final class BannerPagerAdapter extends PagerAdapter {
    Context context;
    private ArrayList banners;
    private View[] views;

    public BannerPagerAdapter(Context context, ArrayList banners) {
	this.context = context;
	this.banners = banners;
	// One cached view per banner. An empty banner list makes this array zero-length.
	this.views = new View[this.banners.size()];
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int pos) {
	// Pages are counted up to Integer.MAX_VALUE to give endless scrolling, and are folded onto
	// real banners, for example page 7 of 3 banners shows banner 1. With no banners getCount is 0,
	// so no page is asked for.
	final int position = pos % views.length;
	// Each banner view is built and loaded once, then reused every time its page comes back; a
	// banner on two pages at once (with one or two banners) gets a view for each.
	if (views[position] == null || views[position].getParent() != null) {
	    views[position] = new ImageView(context);
	    views[position].setClickable(true);
	    views[position].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		    ViewGroup.LayoutParams.MATCH_PARENT));
	    XGameBoxApplication.imageLoader.displayImage(views[position], ((AdItem) banners.get(position)).picUrl,
		    ImageConfig.getInstance().getDisplayOptions());
	    String name = ((AdItem) banners.get(position)).name;
	    String packageName = ((AdItem) banners.get(position)).packageName;
	    views[position].setOnClickListener(new BannerClickListener(this, name, packageName, position));
	}
	// The same view object is returned and later removed, which matches the identity check in
	// isViewFromObject.
	container.addView(views[position]);
	return views[position];
    }

    @Override
    public final void destroyItem(ViewGroup container, int pos, Object obj) {
	container.removeView((View) obj);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
	return view == obj;
    }

    @Override
    public final int getCount() {
	return banners.size() == 0 ? 0 : Integer.MAX_VALUE;
    }
}
