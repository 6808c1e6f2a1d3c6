/*
 * Builds the main screen from the start-up settings: tabConfig and tabName are parsed into tabs
 * for a pager. The slide menu and the four title buttons are wired through small listener classes
 * that call the static helpers and openSettings here. On create the screen also shows the floating
 * ball and may start a waiting thread for the rate prompt. The tab strings are remembered, so a
 * restart after the country has changed them relaunches the screen with the new tabs.
 */
package com.selrenor.xgamebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.adapter.MainPagerAdapter;
import com.selrenor.xgamebox.cleaner.FloatWindowManager;
import com.selrenor.xgamebox.common.ChannelProvider;
import com.selrenor.xgamebox.util.ActivityWaiter;
import com.selrenor.xgamebox.util.AppConfig;
import com.selrenor.xgamebox.widgets.slidemenu.SlideMenu;
import com.selrenor.xgamebox.widgets.tabs.ListStorage;
import com.selrenor.xgamebox.widgets.tabs.TabStrip;

import java.util.ArrayList;

/**
 * The main screen: the start-up tabs in a pager under a tab strip, the slide menu and the four
 * title buttons (menu, search, app manager, settings). It shows the floating ball and, when the
 * start-up settings ask for it, the rate prompt.
 */
public class XGameBoxActivity extends LoadingFragment {
    /**
     * This field is static and onCreate resets it to 0, so a rebuilt screen starts on the first
     * tab.
     */
    static int currentTab;
    TabStrip tabStrip;
    /**
     * Cleared the first time toggleSlideMenu opens the menu.
     */
    boolean isFirstPopUpType = true;
    private SlideMenu slideMenu;
    private XGameBoxMenuListener menuListener;
    /**
     * The tab strings the pager was built from, to notice a change of country.
     */
    private String shownTabs;

    static void toggleFloatWindow(XGameBoxActivity activity) {
	if (FloatWindowManager.getInstance().isShowing()) {
	    FloatWindowManager.getInstance().hide();
	} else {
	    FloatWindowManager.getInstance().show();
	}
    }

    static void toggleSlideMenu(XGameBoxActivity activity) {
	if (activity.slideMenu.isOpen()) {
	    activity.slideMenu.close();
	} else {
	    activity.slideMenu.open();
	    // Opening the menu also selects menu item 2 in the listener, while closing does nothing
	    // more.
	    activity.menuListener.onMenuItemSelected(2);
	    activity.isFirstPopUpType = false;
	}
    }

    static void openSearch(XGameBoxActivity activity) {
	Intent intent = new Intent();
	intent.setClassName(AppConfig.packageName, SearchActivity.class.getName());
	activity.startActivity(intent);
    }

    static void openAppManager(XGameBoxActivity activity) {
	Intent intent = new Intent();
	intent.setClassName(AppConfig.packageName, AppManagerActivity.class.getName());
	intent.putExtra("curposition", 0);
	activity.startActivity(intent);
    }

    final void openSettings() {
	Intent intent = new Intent();
	intent.setClassName(AppConfig.packageName, SettingsActivity.class.getName());
	startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_xgamebox);
	currentTab = 0;
	shownTabs = AppConfig.config.tabConfig + AppConfig.config.tabName;
	ArrayList tabs = new ArrayList();
	ListStorage.populate(tabs, AppConfig.config.tabConfig, AppConfig.config.tabName);
	ViewPager pager = (ViewPager) findViewById(R.id.pager);
	// The category is an empty string here, whereas the category screen passes its own.
	pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), tabs, ""));
	tabStrip = (TabStrip) findViewById(R.id.tab_strip);
	tabStrip.setViewPager(pager);
	pager.setOnPageChangeListener(new XGameBoxPageListener(this));

	slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
	menuListener = new XGameBoxMenuListener(this);
	slideMenu.setMenuListener(menuListener);
	findViewById(R.id.title_menu).setOnClickListener(new XGameBoxSlideMenuClickListener(this));
	findViewById(R.id.title_search).setOnClickListener(new XGameBoxSearchClickListener(this));
	findViewById(R.id.title_manager).setOnClickListener(new XGameBoxAppManagerClickListener(this));
	findViewById(R.id.title_settings).setOnClickListener(new XGameBoxSettingsClickListener(this));

	// Posted to the decor view, so the runnable runs on the main thread after the window's view is
	// attached.
	getWindow().getDecorView().post(new XGameBoxFrameRunnable(this));
	FloatWindowManager.getInstance().show();
	// The rate wait starts only when rateSub is 1 and the user has not stopped the prompt.
	// rateTime is in seconds, so a value of 30 waits 30000 ms.
	if (AppConfig.config.rateSub == 1 && !ChannelProvider.getInstance().isRateStopped()) {
	    new Thread(new ActivityWaiter(AppConfig.config.rateTime * 1000, new Handler())).start();
	}
    }

    /**
     * Back from settings with another country, the screen is made again with that country's tabs.
     */
    @Override
    protected void onRestart() {
	super.onRestart();
	// A change in either tabConfig or tabName triggers the rebuild, and an unchanged pair keeps
	// the current screen.
	if (!shownTabs.equals(AppConfig.config.tabConfig + AppConfig.config.tabName)) {
	    // The same intent starts a fresh instance before this one finishes, so that instance's
	    // onCreate reads the new tabs.
	    startActivity(getIntent());
	    finish();
	}
    }
}
