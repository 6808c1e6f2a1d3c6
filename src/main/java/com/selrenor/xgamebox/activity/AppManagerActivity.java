/*
 * Shows two pages, installed games and APK files, under a tab strip, and opens on the page named
 * by the curposition extra. The title bar only offers back, which closes the screen. Each page
 * change recolors the tab strip so that only the selected tab carries the highlight color.
 */
package com.selrenor.xgamebox.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.adapter.TitlePagerAdapter;
import com.selrenor.xgamebox.widgets.tabs.TabStrip;

/**
 * The app manager: installed games and APK files, in two pages; the extra curposition picks the
 * page shown first.
 */
public class AppManagerActivity extends LoadingFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TabStrip tabStrip;
    /**
     * The index of the highlighted tab, which onPageSelected reads to reset the old tab before it
     * stores the new one.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_app_manager);
	((TextView) findViewById(R.id.title_name)).setText(R.string.title_installed);
	findViewById(R.id.title_back).setOnClickListener(this);
	findViewById(R.id.title_search_box).setVisibility(View.GONE);
	findViewById(R.id.search_text).setVisibility(View.GONE);
	ViewPager pager = (ViewPager) findViewById(R.id.pager);
	pager.setAdapter(new TitlePagerAdapter(getSupportFragmentManager(),
		new String[] { getString(R.string.manager_games), getString(R.string.manager_apks) }));
	// When the caller passes no extra this is 0, the games page, and it seeds currentTab so the
	// first page change resets the right tab.
	currentTab = getIntent().getIntExtra("curposition", 0);
	pager.setCurrentItem(currentTab);
	tabStrip = (TabStrip) findViewById(R.id.tab_strip);
	tabStrip.setViewPager(pager);
	// The listener is attached after setCurrentItem, so choosing the first page never reaches
	// onPageSelected, which is why currentTab was set by hand above.
	pager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
	// The back button is the only view this activity listens to, so every click closes the screen.
	finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Highlights the newly selected tab and resets the previous one, as the other tabbed screens do.
    @Override
    public void onPageSelected(int position) {
	tabStrip.getTabView(currentTab).setTextColor(-12764100);
	tabStrip.getTabView(position).setTextColor(-10701654);
	currentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
