package com.selrenor.xgamebox.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A section header of the APK list; the views are filled in lazily by the adapter.
 */
public final class BackupSectionHolder {
    public View itemView;
    public ImageView iconView;
    public TextView nameView;
    public TextView sizeView;
    public TextView countView;

    /**
     * Keeps only the row view; the adapter fills in the other fields.
     */
    public BackupSectionHolder(View view) {
	this.itemView = view;
    }
}
