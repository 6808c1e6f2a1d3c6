/*
 * Calls StartActivity.initialize on whatever thread runs it, whenever the Runnable is posted.
 */
package com.selrenor.xgamebox.activity;

final class StartInitRunnable implements Runnable {
    final StartActivity activity;

    StartInitRunnable(StartActivity activity) {
        super();

        this.activity = activity;
    }

    public final void run() {
        this.activity.initialize();
    }
}
