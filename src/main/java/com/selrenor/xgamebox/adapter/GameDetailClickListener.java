/*
 * Opens the detail screen for the game on the left of a home list row. Each click first sends a
 * stat event built from the game's name, package and list index. It then starts GameDetailActivity
 * with the package name and a source string made of a resource label, the index and a trailing @@.
 */
package com.selrenor.xgamebox.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.activity.GameDetailActivity;
import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.util.AppConfig;
import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.api.GameListItem;

final class GameDetailClickListener implements View.OnClickListener {

	private final GameListItem gameInfo;

	private final int position;

	private final Context context;

	final BaseListAdapter adapter;

	GameDetailClickListener(BaseListAdapter mAdapter, GameListItem mGameInfo,
			int mPosition, Context mContext) {
		this.adapter = mAdapter;
		this.gameInfo = mGameInfo;
		this.position = mPosition;
		this.context = mContext;
	}

	@Override
	public final void onClick(View v) {
		String Label = ApiClient.getInstance().buildItemJson(gameInfo.name,
				gameInfo.packageName, position);
		ApiClient.getInstance().sendAsync("138", Label);

		Intent intent = new Intent();
		// The activity is addressed by an explicit package and class name rather than by an intent
		// action.
		intent.setClassName(AppConfig.packageName,
				GameDetailActivity.class.getName());
		intent.putExtra("packageName", gameInfo.packageName);
		intent.putExtra(
				"source",
				XGameBoxApplication.app.getResources()
						.getString(R.string.dian_tuijianye_liebiao)
						+ position + "@@");
		context.startActivity(intent);
	}
}
