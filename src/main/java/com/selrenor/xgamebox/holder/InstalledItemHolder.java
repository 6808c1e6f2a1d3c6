package com.selrenor.xgamebox.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenor.xgamebox.R;

/**
 * An installed game row; the views are filled in lazily by the adapter.
 */
public final class InstalledItemHolder {
    public View itemView;
    public ImageView iconView;
    public TextView nameView;
    public TextView versionSizeView;
    public View actionView;
    private View itemArea;

    /**
     * Keeps only the row view; the adapter fills in the public fields.
     */
    public InstalledItemHolder(View view) {
	this.itemView = view;
    }

    /**
     * The part of the row that launches the game, beside the uninstall button.
     */
    public final View getItemArea() {
	// Looked up on the first call and then reused for this row.
	if (itemArea == null) {
	    itemArea = itemView.findViewById(R.id.list_item_area);
	}
	return itemArea;
    }
}
