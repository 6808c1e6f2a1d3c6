package com.selrenor.xgamebox.activity;

import android.view.View;

/**
 * Forwards the click to onFourthButtonClick.
 */
final class XGameBoxFourthClickListener implements View.OnClickListener {
    final XGameBoxActivity activity;

    XGameBoxFourthClickListener(XGameBoxActivity activity) {
        super();

        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.onFourthButtonClick();
    }
}
