package com.selrenor.xgamebox.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that loads more when a scroll comes to rest with its last row in sight.
 */
public final class PullToRefreshListView extends PullToRefreshView implements AbsListView.OnScrollListener {
    private final ListView listView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
	super(context, attrs);
	listView = new ListView(context);
	// The footer holds the loading spinner. It is not selectable, and it counts as the last row in
	// getCount.
	listView.addFooterView(footer, null, false);
	listView.setOnScrollListener(this);
	addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public final View getRefreshableView() {
	return listView;
    }

    public final void setAdapter(ListAdapter adapter) {
	listView.setAdapter(adapter);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
	listView.setOnItemClickListener(listener);
    }

    /**
     * Only a scroll that comes to rest counts, and a list holding just the footer never asks. With
     * 10 rows plus the footer, the count is 11, so this fires once position 9 is in sight.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
	// The end is reached when the row before the footer is in sight.
	if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 1
		&& view.getLastVisiblePosition() >= view.getCount() - 2) {
	    onPulledAtEnd();
	}
    }

    /**
     * Unused: the check waits for the scroll to come to rest.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
