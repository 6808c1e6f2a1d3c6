/*
 * Holds a country row's views; the adapter sets the public fields, while the recommend mark and
 * the checkbox are found on first use and cached.
 */
package com.selrenor.xgamebox.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenor.xgamebox.R;

/**
 * A country row; icon and name are filled in lazily by the adapter.
 */
public final class CountryViewHolder {
    public View view;
    public ImageView icon;
    public TextView name;
    private View recommendView;
    private CheckBox checkBox;

    public CountryViewHolder(View view) {
	this.view = view;
    }

    /**
     * Looks the view up only while the cache is null, so a row without that id searches again on
     * each call.
     */
    public final View getRecommendView() {
	if (recommendView == null) {
	    recommendView = view.findViewById(R.id.recommend);
	}
	return recommendView;
    }

    public final CheckBox getCheckBox() {
	if (checkBox == null) {
	    checkBox = (CheckBox) view.findViewById(R.id.checkbox);
	}
	return checkBox;
    }
}
