package com.selrenor.xgamebox.activity;

import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshListener;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshView;

/**
 * A pull loads more only if results exist and checkCanSearch allows it for the current key.
 */
final class SearchRefreshListener implements PullToRefreshListener {
    final SearchActivity activity;

    SearchRefreshListener(SearchActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshView view) {
        if(this.activity.resultAdapter.getCount() != 0 && SearchActivity.checkCanSearch(this.activity, SearchActivity.currentKeyword)) {
            this.activity.requestResults();
        }
        else {
            // The pull must always be completed, or the refresh indicator keeps spinning.
            this.activity.resultListView.onRefreshComplete();
        }
    }
}
