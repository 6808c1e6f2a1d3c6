/*
 * Forwards a click on the main screen's settings button to openSettings of the activity it was
 * built with.
 */
package com.selrenor.xgamebox.activity;

import android.view.View;

/**
 * Forwards the click to openSettings.
 */
final class XGameBoxSettingsClickListener implements View.OnClickListener {
    final XGameBoxActivity activity;

    XGameBoxSettingsClickListener(XGameBoxActivity activity) {
        super();

        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.openSettings();
    }
}
