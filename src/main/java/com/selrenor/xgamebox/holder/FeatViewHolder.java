package com.selrenor.xgamebox.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrenor.xgamebox.R;

/**
 * One home list row of two game cells; the cells' views are filled in lazily by the adapter.
 */
public final class FeatViewHolder {
    public View leftView;
    public View rightView;
    public ImageView leftIcon;
    public TextView leftName;
    public RatingBar leftStar;
    public TextView leftSize;
    public ImageView rightIcon;
    public TextView rightName;
    public RatingBar rightStar;
    public TextView rightSize;

    /**
     * The two cells are found at once. The views inside each cell stay null until the adapter sets
     * them.
     */
    public FeatViewHolder(View view) {
	leftView = view.findViewById(R.id.feat_left);
	rightView = view.findViewById(R.id.feat_right);
    }
}
