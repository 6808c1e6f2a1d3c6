/*
 * Shows game categories in a list, one row per category with an icon and a name. Batches are
 * appended through addItems, which grows the backing list and refreshes the view. getView then
 * binds each row, reusing recycled rows and keeping their child views on a CategoryViewHolder
 * stored as the row's tag.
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
import com.selrenor.xgamebox.api.GameCateItem;
import com.selrenor.xgamebox.holder.CategoryViewHolder;
import com.selrenor.xgamebox.util.ImageConfig;

import java.util.ArrayList;

import lib.image.loader.ImageLoader;

public final class CategoryListAdapter extends BaseListAdapter {

	private Context context;

	/**
	 * Raw list of GameCateItem objects; getView casts each element to that type, so any other kind
	 * of element fails when its row is bound.
	 */
	private ArrayList items;

	public CategoryListAdapter(Context _context) {
		this.context = _context;
		this.items = new ArrayList();
	}

	/**
	 * Appends rather than replaces, so repeated batches accumulate; a null argument adds nothing
	 * but still triggers a refresh.
	 */
	public final void addItems(ArrayList _items) {
		if (_items != null) {
			this.items.addAll(_items);
		}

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
		CategoryViewHolder holder;

		// A row is inflated only when the list offers no recycled view; otherwise the holder kept
		// in the tag is reused.
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.fragment_list_item_cate, null);
			holder = new CategoryViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) contentView.getTag();
		}

		final GameCateItem item = (GameCateItem) items.get(position);
		ImageLoader im = XGameBoxApplication.imageLoader;

		// Child views are looked up once per holder and kept for later binds of the same row.
		if (holder.icon == null) {
			holder.icon = (ImageView) holder.view
					.findViewById(R.id.list_item_icon);
		}
		// The image address is the item's pic with the category suffix from ImageConfig appended.
		im.displayImage(holder.icon, item.pic + ImageConfig.getInstance().cateIconSuffix,
				ImageConfig.getInstance().cateOptions());
		if (holder.name == null) {
			holder.name = (TextView) holder.view
					.findViewById(R.id.list_item_cate_name);
		}
		holder.name.setText(item.name);

		return contentView;
	}
}
