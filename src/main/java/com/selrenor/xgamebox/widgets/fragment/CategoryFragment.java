/*
 * Shows one category's games under one keyword through ResultAdapter: the first load fills the
 * list, and each pull from the bottom asks for the next page at the current count and appends it.
 */
package com.selrenor.xgamebox.widgets.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.adapter.ResultAdapter;
import com.selrenor.xgamebox.api.GameListItem;
import com.selrenor.xgamebox.util.ToastUtils;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshMode;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshView;

import java.util.ArrayList;

/**
 * The games of one category ranked by one rank type, a page more on each pull.
 */
public final class CategoryFragment extends TabFragment {
    private ResultAdapter adapter;

    public static CategoryFragment newInstance(String keyword, String id) {
	CategoryFragment fragment = new CategoryFragment();
	Bundle args = new Bundle();
	args.putString("keyword", keyword);
	args.putString("id", id);
	fragment.setArguments(args);
	return fragment;
    }

    @Override
    protected final void initContent(View root) {
	// Kept across view recreation, so pages already loaded stay in the list.
	if (adapter == null) {
	    adapter = new ResultAdapter(getActivity(), getArguments().getString("keyword"), getArguments().getString("id"));
	}
	listView.setAdapter(adapter);
	listView.setMode(PullToRefreshMode.PULL_FROM_END);
    }

    @Override
    protected final void load(int start) {
	// ApiTask type 1 with the keyword, the category id, the first row and the page size.
	execute(1, getArguments().getString("keyword"), getArguments().getString("id"), start, PAGE_SIZE);
    }

    @Override
    public final void onRefresh(PullToRefreshView view) {
	paging = true;
	// The next page starts after the rows shown: with 40 rows it asks for rows 40 to 59.
	load(adapter.getCount());
    }

    @Override
    protected final void showData(Object data) {
	ArrayList games = (ArrayList) data;
	// The first load replaces the items; an empty page while paging only shows the no-more toast.
	if (!paging) {
	    adapter.setItems(games);
	} else if (games.isEmpty()) {
	    ToastUtils.showToast(R.string.toast_data_no_more);
	} else {
	    adapter.addItems(games);
	}
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	openDetail(((GameListItem) adapter.getItem(position)).packageName, R.string.dian_fenleiye_liebiao, position);
    }
}
