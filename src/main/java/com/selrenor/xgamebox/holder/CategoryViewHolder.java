package com.selrenor.xgamebox.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A category row; icon and name are filled in lazily by the adapter.
 */
public final class CategoryViewHolder {
    public View view;
    public ImageView icon;
    public TextView name;

    /**
     * Keeps only the row view; the adapter sets icon and name.
     */
    public CategoryViewHolder(View view) {
	this.view = view;
    }
}
