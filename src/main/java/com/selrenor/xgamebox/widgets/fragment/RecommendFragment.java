package com.selrenor.xgamebox.widgets.fragment;

import android.view.View;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.adapter.HomeListAdapter;
import com.selrenor.xgamebox.api.GameFeatured;
import com.selrenor.xgamebox.util.ToastUtils;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshMode;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshView;

/**
 * The home page: banners, the menu row and the featured games, a page more on each pull.
 */
public final class RecommendFragment extends TabFragment {
    private HomeListAdapter adapter;

    public static RecommendFragment newInstance() {
	return new RecommendFragment();
    }

    @Override
    protected final void initContent(View root) {
	if (adapter == null) {
	    adapter = new HomeListAdapter(getActivity());
	}
	listView.setAdapter(adapter);
	listView.setMode(PullToRefreshMode.PULL_FROM_END);
    }

    @Override
    protected final void load(int start) {
	// Asks for up to PAGE_SIZE featured games beginning at offset start.
	execute(2, start, PAGE_SIZE);
    }

    @Override
    public final void onRefresh(PullToRefreshView view) {
	paging = true;
	// Counts every game received, installed ones too, so the next page starts after them.
	load(adapter.getReceivedCount());
    }

    @Override
    protected final void showData(Object data) {
	GameFeatured featured = (GameFeatured) data;
	// An empty page still goes through mergeData after the toast.
	if (paging && featured.games.isEmpty()) {
	    ToastUtils.showToast(R.string.toast_data_no_more);
	}
	// Merged on the first load as well as on later pages.
	adapter.mergeData(featured);
    }
}
