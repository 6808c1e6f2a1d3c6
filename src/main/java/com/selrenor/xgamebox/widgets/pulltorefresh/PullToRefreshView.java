package com.selrenor.xgamebox.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selrenor.xgamebox.R;

/**
 * A scrolling view that asks its listener for more content when pulled at its end, showing a
 * loading footer until onRefreshComplete.
 */
public abstract class PullToRefreshView extends FrameLayout {
    private PullToRefreshMode mode;
    private PullToRefreshListener listener;
    private boolean refreshing;
    protected final View footer;
    private final View progress;

    public PullToRefreshView(Context context, AttributeSet attrs) {
	super(context, attrs);
	// Inflated without a parent; the subclass adds it to its own list.
	footer = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null);
	progress = footer.findViewById(R.id.pull_to_refresh_progress);
	// Hidden until a pull starts a load.
	progress.setVisibility(View.GONE);
    }

    public final void setMode(PullToRefreshMode mode) {
	this.mode = mode;
    }

    public final void setOnRefreshListener(PullToRefreshListener listener) {
	this.listener = listener;
    }

    /**
     * The view that scrolls, such as the ListView of a PullToRefreshListView.
     */
    public abstract View getRefreshableView();

    /**
     * Called by the subclass when its end is pulled; the listener hears it once until completion.
     */
    protected final void onPulledAtEnd() {
	// A pull is dropped when there is no mode, no listener, or a load already in flight.
	if (mode == PullToRefreshMode.PULL_FROM_END && listener != null && !refreshing) {
	    // Set before the listener is told, so any pull reported during the load is dropped.
	    refreshing = true;
	    progress.setVisibility(View.VISIBLE);
	    listener.onRefresh(this);
	}
    }

    /**
     * Lets the next pull through. With no load pending, this only hides the spinner.
     */
    public final void onRefreshComplete() {
	refreshing = false;
	progress.setVisibility(View.GONE);
    }
}
