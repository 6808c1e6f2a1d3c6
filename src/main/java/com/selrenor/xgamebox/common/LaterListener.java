package com.selrenor.xgamebox.common;

import android.app.AlertDialog;
import android.view.View;

/**
 * "Later": only closes the prompt, which comes back on a later start.
 */
public final class LaterListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public LaterListener(AlertDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
	// Does not call stopRate, so isRateStopped stays false.
	dialog.dismiss();
    }
}
