/*
 * Adapts a list of GameListItem rows for a ListView: setItems replaces the list, addItems appends
 * more, and both refresh the view. Each row shows the icon, name, rating and size. The action
 * button reads open or download depending on whether the package is installed. Its click goes to a
 * StatClickListener that is given the item, the hosting screen's class name, the rank type, the
 * position and the category.
 */
package com.selrenor.xgamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.api.GameListItem;
import com.selrenor.xgamebox.common.AppActions;
import com.selrenor.xgamebox.util.ImageConfig;

import java.util.ArrayList;

/**
 * A list of games, such as a ranked list or search results; each row's button downloads or opens
 * the game and reports it for the screen that shows the list.
 */
public final class ResultAdapter extends BaseListAdapter {
	private Context context;

	/**
	 * Starts empty, so getCount is 0 before the first setItems.
	 */
	private ArrayList items = new ArrayList();

	private String category;

	private String ranktype;

	public ResultAdapter(Context _context, String _category, String _ranktype) {
		this.context = _context;
		this.category = _category;
		this.ranktype = _ranktype;
	}

	public final void setItems(ArrayList _items) {
		// The list object is kept rather than copied, so a later addItems also appends to the
		// caller's list.
		this.items = _items;
		notifyDataSetChanged();
	}

	public final void addItems(ArrayList _items) {
		this.items.addAll(_items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// Rows that the ListView hands back are reused, and only a missing row inflates the
		// layout.
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.fragment_list_item_result, null);
		}
		GameListItem item = (GameListItem) items.get(position);
		// The shared suffix from ImageConfig is appended to every icon url.
		XGameBoxApplication.imageLoader.displayImage(contentView.findViewById(R.id.list_item_icon),
				item.smallIcon + ImageConfig.getInstance().urlSuffix,
				ImageConfig.getInstance().getDisplayOptions());
		((TextView) contentView.findViewById(R.id.list_item_name)).setText(item.name);
		((RatingBar) contentView.findViewById(R.id.list_item_star)).setRating(item.score);
		((TextView) contentView.findViewById(R.id.list_item_size)).setText(item.size);
		TextView action = (TextView) contentView.findViewById(R.id.list_item_action);
		// Checked on every bind, so a game installed since the last refresh shows open once its
		// row is redrawn.
		action.setText(AppActions.isInstalled(item.packageName) ? R.string.open : R.string.download);
		// A new listener is made on every bind, so a reused row never keeps the item from its
		// previous position.
		action.setOnClickListener(new StatClickListener(this, item, context.getClass().getName(),
				ranktype, position, category));
		return contentView;
	}
}
