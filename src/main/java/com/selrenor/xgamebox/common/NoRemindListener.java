/*
 * Handles the rating prompt's don't-remind button: it saves the stop flag through ChannelProvider,
 * which isRateStopped then reports, and closes the dialog.
 */
package com.selrenor.xgamebox.common;

import android.app.AlertDialog;
import android.view.View;

/**
 * "Don't remind me": stops the prompts.
 */
public final class NoRemindListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public NoRemindListener(AlertDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
	ChannelProvider.getInstance().stopRate();
	dialog.dismiss();
    }
}
