/*
 * Keeps XGameBoxActivity's tab strip in step with its ViewPager by recolouring tab views on
 * selection; the previous index lives in the static XGameBoxActivity.currentTab, so all instances
 * of the activity share it.
 */
package com.selrenor.xgamebox.activity;

import android.support.v4.view.ViewPager;

final class XGameBoxPageListener implements ViewPager.OnPageChangeListener {
    final XGameBoxActivity activity;

    XGameBoxPageListener(XGameBoxActivity activity) {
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
        this.activity.tabStrip.getTabView(XGameBoxActivity.currentTab).setTextColor(-12764100);
        // Written last, because the reset above still needs the old index.
        XGameBoxActivity.currentTab = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
