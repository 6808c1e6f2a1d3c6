/*
 * Shows installed apps, one row each with icon, name, a "version | size" line, an action view that
 * starts uninstalling, and a clickable item area. The item area's tag holds the row position, so
 * the one shared itemClickListener can tell which row was tapped. The adapter keeps the caller's
 * list, which UninstallClickListener also reads by position.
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
import com.selrenor.xgamebox.holder.InstalledItemHolder;

import java.util.ArrayList;

/*
 * 已安装应用列表适配器。
 */
public final class InstalledAdapter extends BaseListAdapter {
    /**
     * Package-private so UninstallClickListener can read the app at its position.
     */
    ArrayList apps;
    private Context context;
    private View.OnClickListener itemClickListener;

    /**
     * 构造函数。
     * 
     * @param context 列表的上下文。
     * @param itemClickListener 列表项点击监听器。
     * @param installedList 已安装游戏列表。
     */
    public InstalledAdapter(Context context, View.OnClickListener itemClickListener, ArrayList installedList) {
	this.context = context;
	this.itemClickListener = itemClickListener;
	this.apps = installedList;
    }

    @Override
    public final int getCount() {
	return apps.size();
    }

    @Override
    public final Object getItem(int pos) {
	return apps.get(pos);
    }

    @Override
    public final long getItemId(int position) {
	// Ids are positions, so they shift when the list changes.
	return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	InstalledItemHolder itemHolder;
	if (convertView == null) {
	    convertView = LayoutInflater.from(context).inflate(R.layout.fragment_list_item_installed, null);
	    itemHolder = new InstalledItemHolder(convertView);
	    convertView.setTag(itemHolder);
	} else {
	    itemHolder = (InstalledItemHolder) convertView.getTag();
	}
	AppIconInfo appInfo = (AppIconInfo) apps.get(position);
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
	if (itemHolder.versionSizeView == null) {
	    itemHolder.versionSizeView = (TextView) itemHolder.itemView.findViewById(R.id.list_item_version_size);
	}
	// For example version "1.2" and size text "15MB" show as "1.2 | 15MB".
	itemHolder.versionSizeView.setText(appInfo.versionName + " | " + appInfo.sizeText);
	if (itemHolder.actionView == null) {
	    itemHolder.actionView = itemHolder.itemView.findViewById(R.id.list_item_action);
	}
	// A new listener is made on each bind so it acts on the app now shown at this position.
	itemHolder.actionView.setOnClickListener(new UninstallClickListener(this, position));
	// The tag is reset on each bind because a recycled view can show a different position; the
	// shared listener reads it back as an Integer.
	itemHolder.getItemArea().setTag(position);
	itemHolder.getItemArea().setOnClickListener(itemClickListener);
	return convertView;
    }
}
