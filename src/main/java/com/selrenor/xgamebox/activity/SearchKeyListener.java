package com.selrenor.xgamebox.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Starts a search when Enter is pressed.
 */
final class SearchKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        super();

        this.activity = activity;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;

        // 66 is KeyEvent.KEYCODE_ENTER and 0 is ACTION_DOWN, so one key press searches once, not
        // also on release.
        if(66 == keyCode && event.getAction() == 0) {
            this.activity.searchFromInput();
            handled = true;
        }

        return handled;
    }
}
