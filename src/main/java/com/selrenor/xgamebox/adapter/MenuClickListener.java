package com.selrenor.xgamebox.adapter;

import android.content.Intent;
import android.view.View;

import com.selrenor.xgamebox.activity.AppManagerActivity;
import com.selrenor.xgamebox.activity.GameCateActivity;
import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.util.AppConfig;

/**
 * One entry of the home page's menu row: the installed-games entry opens the app manager, the
 * others open a category screen for the entry.
 */
final class MenuClickListener implements View.OnClickListener {

	final HomeListAdapter adapter;

	private final int position;

	MenuClickListener(HomeListAdapter mAdapter, int mPosition) {
		this.adapter = mAdapter;
		this.position = mPosition;
	}

	@Override
	public final void onClick(View v) {
		// statEvents is indexed by the entry's position, while the target comes from the
		// configured sort.
		ApiClient.getInstance().sendAsync(HomeListAdapter.statEvents[position], "");
		int sort = adapter.homeData.featureSort[position];
		Intent intent = new Intent();
		// Category type 2 is the installed-games entry, which has no category screen.
		if (HomeListAdapter.cattype[sort] == 2) {
			intent.setClassName(AppConfig.packageName, AppManagerActivity.class.getName());
			intent.putExtra("curposition", 0);
		} else {
			// The entry's type names the category, e.g. "menu3" for the classic games entry.
			intent.setClassName(AppConfig.packageName, GameCateActivity.class.getName());
			intent.putExtra("category", "menu" + HomeListAdapter.cattype[sort]);
			intent.putExtra("title", adapter.context.getString(HomeListAdapter.text[sort]));
		}
		adapter.context.startActivity(intent);
	}
}
