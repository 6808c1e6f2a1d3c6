package com.selrenor.xgamebox.activity;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch so the views under the loading overlay stay inert.
final class TouchConsumer implements View.OnTouchListener {
    /**
     * Held but never read; onTouch consumes regardless.
     */
    final LoadingFragment fragment;

    TouchConsumer(LoadingFragment fragment) {
        super();

        this.fragment = fragment;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true marks every event as handled.
        return true;
    }
}
