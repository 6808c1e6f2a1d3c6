/*
 * Shows the classic games as a list that grows one page at a time. initContent binds the adapter
 * to the pull-to-refresh list and sets it to load from the end. load asks for a page that starts
 * at a row offset, showData appends whatever arrives, and a tap opens the detail of the tapped
 * game.
 */
package com.selrenor.xgamebox.widgets.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.adapter.ClassicListAdapter;
import com.selrenor.xgamebox.api.ClassicGameItem;
import com.selrenor.xgamebox.util.ToastUtils;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshMode;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshView;

import java.util.ArrayList;

/**
 * The classic games; a tap opens the game's detail.
 */
public final class ToolFragment extends TabFragment {
    private ClassicListAdapter adapter;

    public static ToolFragment newInstance() {
	return new ToolFragment();
    }

    @Override
    protected final void initContent(View root) {
	// Created only once, so a later call to initContent binds the same adapter again with the
	// items it already holds.
	if (adapter == null) {
	    adapter = new ClassicListAdapter(getActivity());
	}
	listView.setAdapter(adapter);
	// With PULL_FROM_END, a scroll that comes to rest at the last row calls onRefresh.
	listView.setMode(PullToRefreshMode.PULL_FROM_END);
    }

    @Override
    protected final void load(int start) {
	execute(104, start, PAGE_SIZE);
    }

    @Override
    public final void onRefresh(PullToRefreshView view) {
	paging = true;
	// The offset is the number of rows already shown: with 20 rows loaded, the next page starts at
	// row 20.
	load(adapter.getCount());
    }

    @Override
    protected final void showData(Object data) {
	ArrayList games = (ArrayList) data;
	// An empty first load shows no toast; only an empty page that follows a pull does.
	if (paging && games.isEmpty()) {
	    ToastUtils.showToast(R.string.toast_data_no_more);
	}
	// Items are appended, not swapped in, so each page adds to the end, and an empty page adds
	// nothing.
	adapter.addItems(games);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	openDetail(((ClassicGameItem) adapter.getItem(position)).packageName, R.string.dian_jingdian_liebiao, position);
    }
}
