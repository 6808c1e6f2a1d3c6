package com.selrenor.xgamebox.activity;

import android.view.View;

/**
 * Forwards the click to XGameBoxActivity.openSearch.
 */
final class XGameBoxSecondClickListener implements View.OnClickListener {
    final XGameBoxActivity activity;

    XGameBoxSecondClickListener(XGameBoxActivity activity) {
        super();

        this.activity = activity;
    }

    public final void onClick(View view) {
        XGameBoxActivity.openSearch(this.activity);
    }
}
