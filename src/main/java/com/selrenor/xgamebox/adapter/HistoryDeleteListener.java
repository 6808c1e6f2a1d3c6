/*
 * Deletes one history keyword: reads it at the stored position, sends event "159" with it as JSON
 * (errors are only printed), removes it from the adapter's list and refreshes. remove(Object)
 * drops the first equal entry, so with duplicates the earliest copy goes.
 */
package com.selrenor.xgamebox.adapter;

import android.view.View;

import com.selrenor.xgamebox.api.ApiClient;

import org.json.JSONObject;

final class HistoryDeleteListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    private final int position;

    HistoryDeleteListener(HistoryAdapter historyAdapter, int pos) {
	this.adapter = historyAdapter;
	this.position = pos;
    }

    @Override
    public final void onClick(View v) {
	String str = (String) adapter.keywords.get(position);
	try {
	    JSONObject json = new JSONObject();
	    json.put("keyword", str);
	    ApiClient.getInstance().sendAsync("159", json.toString());
	} catch (Exception e) {
	    e.printStackTrace();
	}
	adapter.keywords.remove(str);
	adapter.notifyDataSetChanged();
    }
}
