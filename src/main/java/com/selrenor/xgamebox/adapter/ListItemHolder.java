/*
 * Caches the icon and text views of a classic game row, filled on first bind.
 */
package com.selrenor.xgamebox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemHolder {

	View view;

	ImageView icon;
	TextView text;

	public ListItemHolder(View mView) {
		this.view = mView;
	}
}
