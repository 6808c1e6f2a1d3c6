package com.selrenor.xgamebox.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An ignored-update row; the views are filled in lazily by the adapter.
 */
public final class UpdateIgnoreHolder {
    public View itemView;
    public ImageView iconView;
    public TextView nameView;
    public TextView versionView;
    public TextView sizeView;
    public View actionView;

    /**
     * Keeps only the row view; the adapter fills in the other fields.
     */
    public UpdateIgnoreHolder(View view) {
	this.itemView = view;
    }
}
