/*
 * Shows one category, named by the category and title extras. ApiTask type 8 fetches the
 * category's tabs, and when they arrive a MainPagerAdapter builds the pages from those tabs and
 * the category. A failed load shows the error view. Its retry button and the back button share one
 * click handler.
 */
package com.selrenor.xgamebox.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.adapter.MainPagerAdapter;
import com.selrenor.xgamebox.api.ApiTask;
import com.selrenor.xgamebox.api.ResultHolder;
import com.selrenor.xgamebox.widgets.tabs.TabStrip;

import java.util.ArrayList;

/**
 * A category screen: the category's tabs (type 8, cached) in a pager, each page ranking the
 * category's games.
 */
public class GameCateActivity extends LoadingFragment implements View.OnClickListener {
    TabStrip tabStrip;
    int currentTab;
    private String category;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	category = getIntent().getStringExtra("category");
	initViews(getLayoutInflater());
	setContentView(container);
	// The screen's layout goes inside the contentView of the container built by initViews, rather
	// than being set as the content itself.
	contentView.addView(LayoutInflater.from(this).inflate(R.layout.activity_game_cate, null));
	((TextView) findViewById(R.id.title_name)).setText(getIntent().getStringExtra("title"));
	findViewById(R.id.title_back).setOnClickListener(this);
	findViewById(R.id.title_search_box).setVisibility(View.GONE);
	findViewById(R.id.search_text).setVisibility(View.GONE);
	retryButton.setOnClickListener(this);
	tabStrip = (TabStrip) findViewById(R.id.tab_strip);
	pager = (ViewPager) findViewById(R.id.pager);
	loadTabs();
    }

    private void loadTabs() {
	// Each call makes a new task and keeps it in loadTask, so a retry starts a fresh request for
	// the same category.
	loadTask = new ApiTask(8, this);
	loadTask.execute(category);
    }

    @Override
    public final void onNoData(int what) {
	super.onNoData(what);
	showErrorView();
    }

    @Override
    public final void onLoaded(ResultHolder result) {
	super.onLoaded(result);
	// A result can arrive after the screen is closed, and the views are then left untouched.
	if (!isDestroyed) {
	    pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), (ArrayList) result.data, category));
	    // The new adapter opens on its first page, so the tab index restarts at 0.
	    currentTab = 0;
	    tabStrip.setViewPager(pager);
	    pager.setOnPageChangeListener(new GameCatePageListener(this));
	}
    }

    @Override
    public void onClick(View v) {
	if (v.getId() == R.id.title_back) {
	    finish();
	} else {
	    // Any click other than back comes from the retry button, which repeats the tab load.
	    loadTabs();
	}
    }
}
