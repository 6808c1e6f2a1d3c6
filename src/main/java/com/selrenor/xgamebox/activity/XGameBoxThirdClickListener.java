package com.selrenor.xgamebox.activity;

import android.view.View;

/**
 * Forwards the click to XGameBoxActivity.access$400.
 */
final class XGameBoxThirdClickListener implements View.OnClickListener {
    final XGameBoxActivity activity;

    XGameBoxThirdClickListener(XGameBoxActivity activity) {
        super();

        this.activity = activity;
    }

    public final void onClick(View view) {
        XGameBoxActivity.access$400(this.activity);
    }
}
