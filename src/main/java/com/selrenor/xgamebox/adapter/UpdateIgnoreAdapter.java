/*
 * Lists apps on the update-ignore list, each with icon, name, version, update size and an action
 * view that takes the app off the list through IgnoreClickListener. The adapter keeps the caller's
 * list, and the listener removes from that same list by position and then refreshes. Version and
 * size go to separate text views here.
 */
package com.selrenor.xgamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.api.AppIconInfo;
import com.selrenor.xgamebox.holder.UpdateIgnoreHolder;

import java.util.ArrayList;

/*
 * 升级忽略列表适配器。
 */
public final class UpdateIgnoreAdapter extends BaseListAdapter {
    /**
     * Package-private so IgnoreClickListener can remove the entry at its position.
     */
    ArrayList items;
    private Context context;

    /**
     * 构造函数。
     * 
     * @param context 列表的上下文。
     * @param items 忽略的应用列表。
     */
    public UpdateIgnoreAdapter(Context context, ArrayList items) {
	this.context = context;
	this.items = items;
    }

    @Override
    public final int getCount() {
	return items.size();
    }

    @Override
    public final Object getItem(int pos) {
	return items.get(pos);
    }

    @Override
    public final long getItemId(int position) {
	// Ids are positions, so they shift after each removal.
	return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	UpdateIgnoreHolder itemHolder;
	if (convertView == null) {
	    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_list_item_update_ignore, null);
	    itemHolder = new UpdateIgnoreHolder(convertView);
	    convertView.setTag(itemHolder);
	} else {
	    itemHolder = (UpdateIgnoreHolder) convertView.getTag();
	}
	// 获取移除忽略名单应用的图标、名称、版本号、更新数据包大小
	AppIconInfo appInfo = (AppIconInfo) items.get(position);
	// 开始设置示数据
	if (itemHolder.iconView == null) {
	    // Child views are found on the first bind and cached in the holder, so recycled rows skip
	    // the lookup.
	    itemHolder.iconView = (ImageView) itemHolder.itemView.findViewById(R.id.list_item_icon);
	}
	itemHolder.iconView.setImageDrawable(appInfo.icon);
	if (itemHolder.nameView == null) {
	    itemHolder.nameView = (TextView) itemHolder.itemView.findViewById(R.id.list_item_name);
	}
	itemHolder.nameView.setText(appInfo.name);
	if (itemHolder.versionView == null) {
	    itemHolder.versionView = (TextView) itemHolder.itemView.findViewById(R.id.list_item_version);
	}
	itemHolder.versionView.setText(appInfo.versionName);
	if (itemHolder.sizeView == null) {
	    itemHolder.sizeView = (TextView) itemHolder.itemView.findViewById(R.id.list_item_size);
	}
	itemHolder.sizeView.setText(appInfo.sizeText);
	if (itemHolder.actionView == null) {
	    itemHolder.actionView = itemHolder.itemView.findViewById(R.id.list_item_action);
	}
	// A new listener is made on each bind; after a removal the refresh rebinds the rows, so each
	// listener gets the position its row now has.
	itemHolder.actionView.setOnClickListener(new IgnoreClickListener(this, position));
	return convertView;
    }
}
