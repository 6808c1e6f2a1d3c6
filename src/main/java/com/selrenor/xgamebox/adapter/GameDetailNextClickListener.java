/*
 * Opens the detail screen for the game on the right of a home list row. The listener receives the
 * row's left-hand index, so the stat label uses position + 1, which is the right game's own index.
 * The source extra still appends the unadjusted index.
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

final class GameDetailNextClickListener implements View.OnClickListener {

	private final GameListItem gameInfo;

	private final int position;

	private final Context context;

	final BaseListAdapter adapter;

	GameDetailNextClickListener(BaseListAdapter mAdapter,
			GameListItem mGameInfo, int mPosition, Context mContext) {
		this.adapter = mAdapter;
		this.gameInfo = mGameInfo;
		this.position = mPosition;
		this.context = mContext;
	}

	@Override
	public final void onClick(View v) {
		// For a row starting at index 4, the stat reports 5 but the source string ends in 4@@.
		String Label = ApiClient.getInstance().buildItemJson(gameInfo.name,
				gameInfo.packageName, position + 1);
		ApiClient.getInstance().sendAsync("138", Label);

		Intent intent = new Intent();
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
