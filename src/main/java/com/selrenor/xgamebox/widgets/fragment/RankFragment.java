/*
 * Lists the game categories from ApiTask type 0 and starts GameCateActivity for the tapped one,
 * passing its id and name.
 */
package com.selrenor.xgamebox.widgets.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrenor.xgamebox.activity.GameCateActivity;
import com.selrenor.xgamebox.adapter.CategoryListAdapter;
import com.selrenor.xgamebox.api.GameCateItem;
import com.selrenor.xgamebox.util.AppConfig;

import java.util.ArrayList;

/**
 * The game categories; a tap opens the category's screen.
 */
public final class RankFragment extends TabFragment {
    private CategoryListAdapter adapter;

    public static RankFragment newInstance() {
	return new RankFragment();
    }

    @Override
    protected final void initContent(View root) {
	// Created once per fragment and reused when the view is made again.
	if (adapter == null) {
	    adapter = new CategoryListAdapter(getActivity());
	}
	listView.setAdapter(adapter);
    }

    @Override
    protected final void load(int start) {
	execute(0);
    }

    @Override
    protected final void showData(Object data) {
	// Appends the loaded categories to what the adapter already holds.
	adapter.addItems((ArrayList) data);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	GameCateItem item = (GameCateItem) adapter.getItem(position);
	Intent intent = new Intent();
	// The target is named by class within this app's package; the extras category and title carry
	// the item's id and name.
	intent.setClassName(AppConfig.packageName, GameCateActivity.class.getName());
	intent.putExtra("category", item.id);
	intent.putExtra("title", item.name);
	startActivity(intent);
    }
}
