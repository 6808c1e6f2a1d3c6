/*
 * Removes one app from the update-ignore list: passes its package name to
 * IgnoreManager.removeIgnored, deletes the item at the stored position from the adapter's list and
 * refreshes the view.
 */
package com.selrenor.xgamebox.adapter;

import android.view.View;

import com.selrenor.xgamebox.api.AppIconInfo;
import com.selrenor.xgamebox.core.IgnoreManager;

final class IgnoreClickListener implements View.OnClickListener {
    final UpdateIgnoreAdapter adapter;
    private final int position;

    IgnoreClickListener(UpdateIgnoreAdapter ignoreAdapter, int pos) {
	this.adapter = ignoreAdapter;
	this.position = pos;
    }

    @Override
    public final void onClick(View v) {
	IgnoreManager.getInstance();
	IgnoreManager.removeIgnored(((AppIconInfo) adapter.items.get(position)).packageName);
	adapter.items.remove(position);
	adapter.notifyDataSetChanged();
    }
}
