package com.selrenor.xgamebox.activity;

import android.view.ViewTreeObserver;

/**
 * Runs once before the intro is drawn to decide whether the expand button is needed.
 */
final class GameDetailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GameDetailActivity activity;

    GameDetailPreDrawListener(GameDetailActivity activity) {
        super();

        this.activity = activity;
    }

    public final boolean onPreDraw() {
        // The guard makes the measuring run only once; the access$600 call after it is expected to
        // set introMeasured.
        if(!this.activity.introMeasured) {
            if(GameDetailActivity.access$100(this.activity.introView, this.activity.introContainer)) {
                this.activity.expandButton.setVisibility(0);
            }

            GameDetailActivity.access$600(this.activity);
        }

        // True lets the frame draw as normal.
        return true;
    }
}
