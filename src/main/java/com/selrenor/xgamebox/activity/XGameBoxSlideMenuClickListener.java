/*
 * Click handler that ignores the tapped view and on each click passes its stored XGameBoxActivity
 * to the static toggleSlideMenu, where opening or closing is decided.
 */
package com.selrenor.xgamebox.activity;

import android.view.View;

/**
 * Forwards the click to XGameBoxActivity.toggleSlideMenu.
 */
final class XGameBoxSlideMenuClickListener implements View.OnClickListener {
    final XGameBoxActivity activity;

    XGameBoxSlideMenuClickListener(XGameBoxActivity activity) {
        super();

        this.activity = activity;
    }

    public final void onClick(View view) {
        XGameBoxActivity.toggleSlideMenu(this.activity);
    }
}
