package com.selrenor.xgamebox.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenor.xgamebox.R;

/**
 * An APK file row; the views are filled in lazily by the adapter.
 */
public final class BackupItemHolder {
    public View itemView;
    public ImageView iconView;
    public TextView nameView;
    public TextView versionView;
    public TextView dateView;
    public CheckBox checkBox;
    public View actionView;
    private ImageView stateIcon;

    public BackupItemHolder(View view) {
	this.itemView = view;
    }

    /**
     * The mark for an APK older, newer or broken compared with what is installed.
     */
    public final ImageView getStateIcon() {
	// Looked up on the first call and kept for as long as the holder stays with its row.
	if (stateIcon == null) {
	    stateIcon = (ImageView) itemView.findViewById(R.id.list_item_state);
	}
	return stateIcon;
    }
}
