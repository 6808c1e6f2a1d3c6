/*
 * On tap, sends event "185" with the app's name and package name (errors are only printed), then
 * opens the system uninstall screen through ACTION_DELETE on a "package:" URI, for example
 * "package:com.example.game". The app is read from the adapter's list at the position stored when
 * the row was bound.
 */
package com.selrenor.xgamebox.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.api.AppIconInfo;

import org.json.JSONObject;

final class UninstallClickListener implements View.OnClickListener {
    final InstalledAdapter adapter;
    private final int position;

    UninstallClickListener(InstalledAdapter installedAdapter, int pos) {
	this.adapter = installedAdapter;
	this.position = pos;
    }

    @Override
    public final void onClick(View view) {
	try {
	    JSONObject json = new JSONObject();
	    json.put("name", ((AppIconInfo) adapter.apps.get(position)).name);
	    json.put("packageName", ((AppIconInfo) adapter.apps.get(position)).packageName);
	    ApiClient.getInstance().sendAsync("185", json.toString());
	} catch (Exception e) {
	    e.printStackTrace();
	}
	Intent intent = new Intent(Intent.ACTION_DELETE, Uri
                .parse("package:" + ((AppIconInfo) adapter.apps.get(position)).packageName));
	// The activity is started from the application object rather than an Activity, which requires
	// the new-task flag.
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	XGameBoxApplication.app.startActivity(intent);
    }
}
