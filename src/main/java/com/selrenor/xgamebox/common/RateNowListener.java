package com.selrenor.xgamebox.common;

import android.app.AlertDialog;
import android.view.View;

import com.selrenor.xgamebox.util.AppConfig;

/**
 * "Rate now": opens this app's store page and stops the prompts.
 */
public final class RateNowListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public RateNowListener(AlertDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
	// Saved before the store opens, so the prompt stays off even if the user never comes back.
	ChannelProvider.getInstance().stopRate();
	// Passes this app's own package name.
	AppActions.handleDownload(0, AppConfig.packageName, null);
	dialog.dismiss();
    }
}
