/*
 * Click handler for StartActivity that holds only the activity and ignores the tapped view, so
 * what the click does is decided in enterMain.
 */
package com.selrenor.xgamebox.activity;

import android.view.View;

/**
 * Forwards the click to StartActivity.enterMain.
 */
final class StartClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartClickListener(StartActivity activity) {
        super();

        this.activity = activity;
    }

    public final void onClick(View view) {
        StartActivity.enterMain(this.activity);
    }
}
