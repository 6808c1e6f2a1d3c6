/*
 * Runs before GameDetailActivity draws to decide whether the description needs an expand arrow:
 * collapseIfLonger compares the short and long description views, and a true result shows
 * expendArrow.
 */
package com.selrenor.xgamebox.activity;

import android.view.View;
import android.view.ViewTreeObserver;

final class GameDetailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GameDetailActivity activity;

    GameDetailPreDrawListener(GameDetailActivity activity) {
        super();

        this.activity = activity;
    }

    public final boolean onPreDraw() {
        // The guard makes the measuring run only once; markLoaded after it sets isLoaded.
        if(!this.activity.isLoaded) {
            if(GameDetailActivity.collapseIfLonger(this.activity.descripeShort, this.activity.descripeLong)) {
                this.activity.expendArrow.setVisibility(View.VISIBLE);
            }

            GameDetailActivity.markLoaded(this.activity);
        }

        // Returning true lets the current draw pass go ahead; false would cancel that frame.
        return true;
    }
}
