/*
 * Data for one backup section header: icon, title, count and sizes.
 */
package com.selrenor.xgamebox.adapter;

/*
 * 备份列表分区头数据。
 */
public final class SectionInfo {
    public int iconRes;
    public int titleRes;
    public int count;
    public int totalSize;
    public String sizeText;
}
