/*
 * Builds and shows a backup list split into an installed section and a not-installed section. The
 * static buildRows turns AppIconInfo objects into ListRow entries: a header row (viewType 1)
 * holding a SectionInfo, then that group's item rows (viewType 0) with an initial checked flag set
 * from status. The adapter keeps the caller's row list; recount walks it to refresh the public
 * totals and header positions, then redraws. getView binds a header or item layout by type, and
 * gives each item's action view a CheckClickListener that reports toggles to listener.
 */
package com.selrenor.xgamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.api.AppIconInfo;
import com.selrenor.xgamebox.holder.BackupItemHolder;
import com.selrenor.xgamebox.holder.BackupSectionHolder;
import com.selrenor.xgamebox.util.AppConfig;
import com.selrenor.xgamebox.util.StorageUtils;
import com.selrenor.xgamebox.widgets.sectionlistview.SectionAdapter;

import java.util.ArrayList;

/*
 * 备份列表适配器，按已安装/未安装两个分区展示应用。
 */
public final class BackupListAdapter extends BaseAdapter implements SectionAdapter {
    /**
     * ListRow entries in display order; this is the list object the caller passed in, so the
     * adapter sees any changes made to it.
     */
    private ArrayList rows;
    /**
     * Set only by recount: itemCount and totalSize cover every item row, checkedCount and
     * checkedSize only the checked ones; sizes are sums of AppIconInfo.size.
     */
    public int itemCount, totalSize, checkedCount, checkedSize;
    /*
     * 已安装分区头所在位置。
     */
    public int installedHeaderPos = -1;
    /*
     * 未安装分区头所在位置。
     */
    public int notInstalledHeaderPos = -1;
    /**
     * Package-private so CheckClickListener can report each toggle through it.
     */
    OnItemCheckChangedListener listener;
    private Context context;

    /**
     * 构造函数。
     * 
     * @param context 列表的上下文。
     * @param rows 展示在列表中的行集合。
     * @param listener 单选框状态改变回调接口。
     */
    public BackupListAdapter(Context context, ArrayList rows, OnItemCheckChangedListener listener) {
	this.context = context;
	this.rows = rows;
	this.listener = listener;
    }

    /*
     * 将应用列表按已安装/未安装分组，生成带分区头的行集合。
     */
    public static ArrayList buildRows(ArrayList apps) {
	// Groups keep input order, and a group with no apps gets no header. Example: statuses 1, 0, 3,
	// 4 give six rows: installed header, app 1 (checked), app 3, not-installed header, app 0, app
	// 4 (checked). An empty input gives an empty list.
	ArrayList rows = new ArrayList();
	ArrayList installedList = new ArrayList();
	ArrayList notInstalledList = new ArrayList();
	int notInstalledSize = 0;
	int installedSize = 0;
	for (int i = 0; i < apps.size(); i++) {
	    AppIconInfo ai = (AppIconInfo) apps.get(i);
	    // 状态为0或4的应用归入未安装分区
	    if (ai.status != 0 && ai.status != 4) {
		installedList.add(ai);
		installedSize += ai.size;
	    } else {
		notInstalledList.add(ai);
		notInstalledSize += ai.size;
	    }
	}
	if (installedList.size() != 0) {
	    ListRow header = new ListRow(1);
	    SectionInfo section = new SectionInfo();
	    section.iconRes = R.drawable.management_ic_installed;
	    section.titleRes = R.string.installed;
	    section.count = installedList.size();
	    section.totalSize = installedSize;
	    // Header count and size are fixed here; recount does not touch SectionInfo, so they keep
	    // the numbers from the initial split.
	    section.sizeText = StorageUtils.formatSize(installedSize);
	    header.section = section;
	    rows.add(header);
	    for (int i = 0; i < installedList.size(); i++) {
		ListRow row = new ListRow(0);
		row.item = (AppIconInfo) installedList.get(i);
		// Only statuses 1 and 2 start checked in the installed section; status 3 starts unchecked.
		if (row.item.status == 1 || row.item.status == 2) {
		    row.checked = true;
		}
		rows.add(row);
	    }
	}
	if (notInstalledList.size() != 0) {
	    ListRow header = new ListRow(1);
	    SectionInfo section = new SectionInfo();
	    section.iconRes = R.drawable.management_ic_notinstalled;
	    section.titleRes = R.string.not_installed;
	    section.count = notInstalledList.size();
	    section.totalSize = notInstalledSize;
	    section.sizeText = StorageUtils.formatSize(notInstalledSize);
	    header.section = section;
	    rows.add(header);
	    for (int i = 0; i < notInstalledList.size(); i++) {
		ListRow row = new ListRow(0);
		row.item = (AppIconInfo) notInstalledList.get(i);
		// In this section only status 4 starts checked.
		if (row.item.status == 4) {
		    row.checked = true;
		}
		rows.add(row);
	    }
	}
	return rows;
    }

    public final void recount() {
	// Header positions reset to -1, so a section missing from rows reads as -1. For rows made of
	// installed header, two apps, not-installed header and two apps, this gives installedHeaderPos
	// 0, notInstalledHeaderPos 3 and itemCount 4.
	itemCount = totalSize = checkedSize = checkedCount = 0;
	installedHeaderPos = notInstalledHeaderPos = -1;
	for (int i = 0; i < rows.size(); i++) {
	    ListRow row = (ListRow) rows.get(i);
	    if (row.viewType == 1) {
		// A header counts as installed only by its icon resource; any other header is taken as the
		// not-installed one.
		if (row.section.iconRes == R.drawable.management_ic_installed) {
		    installedHeaderPos = i;
		} else {
		    notInstalledHeaderPos = i;
		}
	    } else {
		itemCount++;
		if (row.checked) {
		    checkedCount++;
		    checkedSize += row.item.size;
		}
		totalSize += row.item.size;
	    }
	}
	notifyDataSetChanged();
    }

    @Override
    public final boolean isSectionHeader(int viewType) {
	return viewType == 1;
    }

    @Override
    public final int getCount() {
	return rows.size();
    }

    @Override
    public final Object getItem(int position) {
	return rows.get(position);
    }

    @Override
    public final long getItemId(int position) {
	// Ids are row positions, so they change whenever rows are inserted or removed.
	return position;
    }

    @Override
    public final int getViewTypeCount() {
	// 列表项类型的数量，ListView需要根据类型复用不同的子项View。
	return 2;
    }

    @Override
    public final int getItemViewType(int pos) {
	return pos >= rows.size() ? 0 : ((ListRow) rows.get(pos)).viewType;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	switch (getItemViewType(position)) // 根据列表项类型加载不同的View布局
	{
	case 1: {// 加载分区头
	    BackupSectionHolder sectionHolder;
	    if (convertView == null) {
		convertView = LayoutInflater.from(context).inflate(R.layout.fragment_list_item_backupsection, null);
		// The view was inflated without a parent, so its row height is set here: 34 times
		// AppConfig.density, for example 68 when it is 2.0.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
			(int) (34 * AppConfig.density));
		convertView.setLayoutParams(params);
		sectionHolder = new BackupSectionHolder(convertView);
		convertView.setTag(sectionHolder);
	    } else {
		sectionHolder = (BackupSectionHolder) convertView.getTag();
	    }
	    SectionInfo section = ((ListRow) rows.get(position)).section;
	    // 开始设置示数据
	    if (sectionHolder.iconView == null) {
		// Child views are found on the first bind and cached in the holder, so a recycled view
		// skips the lookup.
		sectionHolder.iconView = (ImageView) sectionHolder.itemView.findViewById(R.id.list_item_icon);
	    }
	    sectionHolder.iconView.setImageResource(section.iconRes);
	    if (sectionHolder.nameView == null) {
		sectionHolder.nameView = (TextView) sectionHolder.itemView.findViewById(R.id.list_item_name);
	    }
	    sectionHolder.nameView.setText(section.titleRes);
	    if (sectionHolder.sizeView == null) {
		sectionHolder.sizeView = (TextView) sectionHolder.itemView.findViewById(R.id.list_item_size);
	    }
	    sectionHolder.sizeView.setText(section.sizeText);
	    if (sectionHolder.countView == null) {
		sectionHolder.countView = (TextView) sectionHolder.itemView.findViewById(R.id.list_item_count);
	    }
	    // The count is turned into text first, because setText with an int would treat it as a
	    // string resource id.
	    sectionHolder.countView.setText(String.valueOf(section.count));
	    break;
	}
	case 0: {// 加载应用项
	    BackupItemHolder itemHolder;
	    if (convertView == null) {
		convertView = LayoutInflater.from(context).inflate(R.layout.fragment_list_item_backupitem, null);
		itemHolder = new BackupItemHolder(convertView);
		convertView.setTag(itemHolder);
	    } else {
		itemHolder = (BackupItemHolder) convertView.getTag();
	    }
	    AppIconInfo appInfo = ((ListRow) rows.get(position)).item;
	    // 开始设置示数据
	    if (itemHolder.iconView == null) {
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
	    itemHolder.versionView.setText(appInfo.versionName + "  |  " + appInfo.sizeText);
	    if (itemHolder.dateView == null) {
		itemHolder.dateView = (TextView) itemHolder.itemView.findViewById(R.id.list_item_date);
	    }
	    itemHolder.dateView.setText(appInfo.dateText);
	    if (itemHolder.checkBox == null) {
		itemHolder.checkBox = (CheckBox) itemHolder.itemView.findViewById(R.id.list_item_check);
	    }
	    // The checkbox is reset from ListRow.checked on every bind, so a toggle survives recycling
	    // only if the row's flag is updated too.
	    itemHolder.checkBox.setChecked(((ListRow) rows.get(position)).checked);
	    int appChildType = appInfo.status;
	    if (itemHolder.actionView == null) {
		itemHolder.actionView = itemHolder.itemView.findViewById(R.id.list_item_action);
	    }
	    // A new listener is made on each bind so it carries this row's status and position; the
	    // position counts header rows as well.
	    itemHolder.actionView.setOnClickListener(new CheckClickListener(this, appChildType, position));
	    // Statuses 0 and 1 hide the state icon, and 2, 3 and 4 each show their own icon; any other
	    // status leaves the icon as this view last had it.
	    switch (appInfo.status) {
	    case 0:
	    case 1:
		itemHolder.getStateIcon().setVisibility(View.GONE);
		break;
	    case 2:
		itemHolder.getStateIcon().setVisibility(View.VISIBLE);
		itemHolder.getStateIcon().setImageResource(R.drawable.management_ic_old);
		break;
	    case 3:
		itemHolder.getStateIcon().setVisibility(View.VISIBLE);
		itemHolder.getStateIcon().setImageResource(R.drawable.management_ic_new);
		break;
	    case 4:
		itemHolder.getStateIcon().setVisibility(View.VISIBLE);
		itemHolder.getStateIcon().setImageResource(R.drawable.management_ic_broken);
		break;
	    default:
		break;
	    }
	    break;
	}
	default:
	    break;
	}
	return convertView;
    }
}
