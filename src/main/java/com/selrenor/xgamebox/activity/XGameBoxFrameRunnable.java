/*
 * Fills the shared AppConfig.tempRect with the visible display frame of the activity's decor view,
 * overwriting the rectangle's previous contents on each run.
 */
package com.selrenor.xgamebox.activity;

import com.selrenor.xgamebox.util.AppConfig;

final class XGameBoxFrameRunnable implements Runnable {
    final XGameBoxActivity activity;

    XGameBoxFrameRunnable(XGameBoxActivity activity) {
        super();

        this.activity = activity;
    }

    public final void run() {
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(AppConfig.tempRect);
    }
}
