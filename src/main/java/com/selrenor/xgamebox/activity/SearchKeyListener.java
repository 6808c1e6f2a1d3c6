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

        // Only the key going down counts, so one key press searches once, not also on release.
        if(KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.activity.searchFromInput();
            handled = true;
        }

        return handled;
    }
}
