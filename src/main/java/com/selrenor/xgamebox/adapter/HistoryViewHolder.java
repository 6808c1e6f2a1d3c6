/*
 * Holds a history row's root view and caches its name and delete views once found.
 */
package com.selrenor.xgamebox.adapter;

import android.view.View;
import android.widget.TextView;

final class HistoryViewHolder {
    TextView nameView;
    View deleteView;
    final HistoryAdapter adapter;
    View itemView;

    public HistoryViewHolder(HistoryAdapter historyAdapter, View view) {
	this.adapter = historyAdapter;
	this.itemView = view;
    }
}
