/*
 * A vertical panel of menu entries. After inflation, each child is tagged with its number from 1
 * and gets this view as its click listener, so a tap passes that number to the listener. open
 * shows the panel sliding in from the left, while close hides it at once with no animation.
 */
package com.selrenor.xgamebox.widgets.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A menu panel that slides in from the left edge. Its children are the entries, numbered from 1
 * in layout order.
 */
public final class SlideMenu extends LinearLayout implements View.OnClickListener {
    private SlideMenuListener listener;

    public SlideMenu(Context context, AttributeSet attrs) {
	super(context, attrs);
	setOrientation(VERTICAL);
    }

    @Override
    protected final void onFinishInflate() {
	super.onFinishInflate();
	// Runs once the layout's children exist; a view added later gets no tag and no listener.
	for (int i = 0; i < getChildCount(); i++) {
	    getChildAt(i).setTag(i + 1);
	    getChildAt(i).setOnClickListener(this);
	}
    }

    public final void setMenuListener(SlideMenuListener listener) {
	this.listener = listener;
    }

    public final boolean isOpen() {
	return getVisibility() == View.VISIBLE;
    }

    public final void open() {
	setVisibility(View.VISIBLE);
	// Starts one full width of the panel to the left, at -1 relative to itself, and ends at its
	// own place.
	TranslateAnimation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0, 0, 0, 0, 0);
	slide.setDuration(250);
	startAnimation(slide);
    }

    public final void close() {
	setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View view) {
	if (listener != null) {
	    // The tag set in onFinishInflate, so the third child reports 3.
	    listener.onMenuItemSelected((Integer) view.getTag());
	}
    }
}
