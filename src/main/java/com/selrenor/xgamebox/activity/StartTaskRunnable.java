/*
 * Each run builds and executes a fresh ApiTask with code 6 that reports to the activity's
 * startCallback.
 */
package com.selrenor.xgamebox.activity;

import com.selrenor.xgamebox.api.ApiTask;

final class StartTaskRunnable implements Runnable {
    final StartActivity activity;

    StartTaskRunnable(StartActivity activity) {
        super();

        this.activity = activity;
    }

    public final void run() {
        new ApiTask(6, this.activity.startCallback).execute();
    }
}
