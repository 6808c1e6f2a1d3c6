package com.selrenor.xgamebox.adapter;

/*
 * 备份项勾选状态切换监听器。
 */
public interface OnItemCheckChangedListener {
    /**
     * 备份项勾选状态切换监听器的抽象方法。
     * 
     * @param pos 应用对应的行数。
     * @param che 备份项单选框是否被勾选。
     */
    void onItemCheckChanged(int pos, boolean che);

}
