package com.selrenor.xgamebox.widgets.sectionlistview;

/**
 * An adapter whose rows include section headers, told apart by their view type.
 */
public interface SectionAdapter {
    /**
     * Takes a view type from getItemViewType, not a row position.
     */
    boolean isSectionHeader(int viewType);
}
