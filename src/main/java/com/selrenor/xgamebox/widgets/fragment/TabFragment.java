package com.selrenor.xgamebox.widgets.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.activity.GameDetailActivity;
import com.selrenor.xgamebox.api.ApiTask;
import com.selrenor.xgamebox.api.LoadCallback;
import com.selrenor.xgamebox.api.ResultHolder;
import com.selrenor.xgamebox.util.AppConfig;
import com.selrenor.xgamebox.util.ToastUtils;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshListView;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshListener;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshView;

/**
 * Base of the pages of the tabbed screens: loads its data with an ApiTask behind a loading
 * overlay, offers a retry when the first load brings nothing, and pages a list on pull.
 */
public abstract class TabFragment extends Fragment implements LoadCallback, PullToRefreshListener,
	AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * The number of items requested per page.
     */
    protected static final int PAGE_SIZE = 20;
    protected View loadingView;
    protected View retryView;
    protected PullToRefreshListView listView;
    /**
     * True while a next page is on its way, false for the first load.
     */
    protected boolean paging;
    /**
     * Set once data arrived, so a page whose view is made again does not load again.
     */
    protected boolean loaded;
    protected ApiTask loadTask;

    protected int getLayoutId() {
	return R.layout.fragment_tab;
    }

    /**
     * Sets up the page's views after the layout is inflated.
     */
    protected abstract void initContent(View root);

    protected abstract void load(int start);

    protected abstract void showData(Object data);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Not attached here; the fragment manager adds the view to the container itself.
	View root = inflater.inflate(getLayoutId(), container, false);
	loadingView = root.findViewById(R.id.fragment_loading);
	retryView = root.findViewById(R.id.fragment_retry);
	// Every layout must have the loading, retry and retry button views; only the list may be
	// absent.
	root.findViewById(R.id.fragment_retry_button).setOnClickListener(this);
	listView = (PullToRefreshListView) root.findViewById(R.id.fragment_list);
	if (listView != null) {
	    listView.setOnItemClickListener(this);
	    listView.setOnRefreshListener(this);
	}
	// Runs before load so the adapter exists by the time data arrive.
	initContent(root);
	if (!loaded) {
	    load(0);
	}
	return root;
    }

    protected final void execute(int type, Object... params) {
	// Each load replaces loadTask, so onDestroyView cancels only the latest one.
	loadTask = new ApiTask(type, this);
	loadTask.execute(params);
    }

    @Override
    public void onLoadStart() {
	// A page load keeps the list in view, so only a first load shows the overlay.
	if (!paging) {
	    loadingView.setVisibility(View.VISIBLE);
	    retryView.setVisibility(View.GONE);
	}
    }

    /**
     * Nothing came: the end of a list, or a first load to retry.
     */
    @Override
    public void onNoData(int type) {
	loadingView.setVisibility(View.GONE);
	if (paging) {
	    ToastUtils.showToast(R.string.toast_data_no_more);
	} else {
	    retryView.setVisibility(View.VISIBLE);
	}
	endLoad();
    }

    /**
     * The data came.
     */
    @Override
    public void onLoaded(ResultHolder result) {
	loadingView.setVisibility(View.GONE);
	// If the fragment is detached, the data are dropped and loaded stays false, so the next view
	// loads again.
	if (getActivity() != null) {
	    loaded = true;
	    showData(result.data);
	}
	endLoad();
    }

    private void endLoad() {
	// Reset after either outcome, so the next load counts as a first load unless a pull sets it.
	paging = false;
	if (listView != null) {
	    listView.onRefreshComplete();
	}
    }

    /**
     * Pages without more pages complete the pull at once.
     */
    @Override
    public void onRefresh(PullToRefreshView view) {
	// The pull indicator would keep spinning if the pull were not completed here.
	view.onRefreshComplete();
    }

    /**
     * The retry button loads again from the start.
     */
    @Override
    public void onClick(View view) {
	// paging is false here, so this is a full load showing the overlay.
	load(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Opens a game's detail page; the source is the list's marker, the row and "@@".
     */
    protected final void openDetail(String packageName, int sourceRes, int position) {
	Intent intent = new Intent();
	intent.setClassName(AppConfig.packageName, GameDetailActivity.class.getName());
	intent.putExtra("packageName", packageName);
	// For example, the marker "m" and row 3 give "m3@@".
	intent.putExtra("source", getString(sourceRes) + position + "@@");
	startActivity(intent);
    }

    @Override
    public void onDestroyView() {
	super.onDestroyView();
	if (loadTask != null) {
	    // Stops the pending load when the views it would update are gone.
	    loadTask.cancel(true);
	}
    }
}
