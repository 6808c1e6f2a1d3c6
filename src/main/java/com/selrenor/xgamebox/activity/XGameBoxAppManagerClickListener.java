/*
 * Thin click handler for XGameBoxActivity that keeps only the activity and passes it to the static
 * openAppManager on every click, ignoring the view.
 */
package com.selrenor.xgamebox.activity;

import android.view.View;

/**
 * Forwards the click to XGameBoxActivity.openAppManager.
 */
final class XGameBoxAppManagerClickListener implements View.OnClickListener {
    final XGameBoxActivity activity;

    XGameBoxAppManagerClickListener(XGameBoxActivity activity) {
        super();

        this.activity = activity;
    }

    public final void onClick(View view) {
        XGameBoxActivity.openAppManager(this.activity);
    }
}
