/*
 * Keeps GameCateActivity's tab strip in step with its ViewPager by recolouring tab views when a
 * page is selected, reading and writing the activity's currentTab field directly.
 */
package com.selrenor.xgamebox.activity;

import android.support.v4.view.ViewPager;

final class GameCatePageListener implements ViewPager.OnPageChangeListener {
    final GameCateActivity activity;

    GameCatePageListener(GameCateActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Highlights the newly selected tab and resets the previous one.
    @Override
    public final void onPageSelected(int position) {
        this.activity.tabStrip.getTabView(position).setTextColor(-10701654);
        this.activity.tabStrip.getTabView(this.activity.currentTab).setTextColor(-12764100);
        // Updated only after the reset above, because that reset still needs the old index.
        this.activity.currentTab = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
