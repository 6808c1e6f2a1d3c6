package com.selrenor.xgamebox.activity;

import android.view.View;

/**
 * Forwards the click to XGameBoxActivity.access$200.
 */
final class XGameBoxFirstClickListener implements View.OnClickListener {
    final XGameBoxActivity activity;

    XGameBoxFirstClickListener(XGameBoxActivity activity) {
        super();

        this.activity = activity;
    }

    public final void onClick(View view) {
        XGameBoxActivity.access$200(this.activity);
    }
}
