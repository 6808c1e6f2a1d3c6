/*
 * Lists classic games, each row showing an icon and a description. addItems appends batches to the
 * backing list and refreshes the view. getView recycles rows and keeps their child views on a
 * ListItemHolder tag, so findViewById runs only on the first bind of each row.
 */
package com.selrenor.xgamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.api.ClassicGameItem;
import com.selrenor.xgamebox.util.ImageConfig;

import java.util.ArrayList;

import lib.image.loader.ImageLoader;

public final class ClassicListAdapter extends BaseListAdapter {
	private Context context;

	/**
	 * Holds ClassicGameItem objects; getView casts each element to that type.
	 */
	private ArrayList items;

	public ClassicListAdapter(Context _context) {
		this.context = _context;
		this.items = new ArrayList();
	}

	/**
	 * Appends to the existing items; a null batch adds nothing but still refreshes the list.
	 */
	public final void addItems(ArrayList _items) {
		if (_items != null) {
			this.items.addAll(_items);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ListItemHolder holder;

		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.fragment_list_item_classic, null);
			holder = new ListItemHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ListItemHolder) contentView.getTag();
		}

		final ClassicGameItem item = (ClassicGameItem) items.get(position);
		ImageLoader im = XGameBoxApplication.imageLoader;

		if (holder.icon == null) {
			holder.icon = (ImageView) holder.view
					.findViewById(R.id.list_item_icon);
		}
		// Unlike the category list, pic is used as the image address as is, with no suffix.
		im.displayImage(holder.icon, item.pic,
				ImageConfig.getInstance().classicOptions());
		if (holder.text == null) {
			holder.text = (TextView) holder.view
					.findViewById(R.id.list_item_desc);
		}
		// The row shows the desc field, not a name.
		holder.text.setText(item.desc);

		return contentView;
	}
}
