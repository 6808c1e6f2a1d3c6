/*
 * Handles taps in SearchActivity's history list: the tap after the last entry sends request "160"
 * through ApiClient with an empty body and empties the local history, and any other tap runs
 * SearchActivity.searchHistory with that entry's string.
 */
package com.selrenor.xgamebox.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selrenor.xgamebox.api.ApiClient;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        super();

        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row after the last history entry clears the history.
        if(position == this.activity.historyList.size()) {
            ApiClient.getInstance().sendAsync("160", "");
            this.activity.historyList.clear();
            // Called after the clear so the list redraws with no rows.
            this.activity.historyAdapter.notifyDataSetChanged();
        }
        else {
            // Here position is below the list size, so get returns a stored history entry.
            SearchActivity.searchHistory(this.activity, (String) this.activity.historyList.get(position));
        }
    }
}
