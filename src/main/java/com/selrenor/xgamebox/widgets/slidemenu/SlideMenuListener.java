package com.selrenor.xgamebox.widgets.slidemenu;

/**
 * Told the number, counted from 1, of the slide menu entry that was tapped.
 */
public interface SlideMenuListener {
    /**
     * Item 1 is the first child in layout order.
     */
    void onMenuItemSelected(int item);
}
