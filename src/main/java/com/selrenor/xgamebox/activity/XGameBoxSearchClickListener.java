/*
 * Thin click handler for XGameBoxActivity; the tapped view is ignored and the activity given at
 * construction goes to the static openSearch on every click.
 */
package com.selrenor.xgamebox.activity;

import android.view.View;

/**
 * Forwards the click to XGameBoxActivity.openSearch.
 */
final class XGameBoxSearchClickListener implements View.OnClickListener {
    final XGameBoxActivity activity;

    XGameBoxSearchClickListener(XGameBoxActivity activity) {
        super();

        this.activity = activity;
    }

    public final void onClick(View view) {
        XGameBoxActivity.openSearch(this.activity);
    }
}
