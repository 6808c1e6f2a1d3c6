/*
 * One backup list row: either a header with SectionInfo or an app item with a checked flag, as
 * viewType says.
 */
package com.selrenor.xgamebox.adapter;

import com.selrenor.xgamebox.api.AppIconInfo;

public final class ListRow {
    public final int viewType;
    public SectionInfo section;
    public AppIconInfo item;
    public boolean checked;

    /**
     * 构造函数。
     * 
     * @param viewType 列表栏位类型：1为分区头，0为应用项。
     */
    public ListRow(int viewType) {
	this.viewType = viewType;
    }
}
