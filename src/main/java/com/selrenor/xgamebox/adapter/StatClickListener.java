/*
 * Handles a tap on a game in a list. It sends a stat event chosen by the screen the list belongs
 * to, then launches the game if its package is installed or otherwise starts a download. Each of
 * the three known screens uses its own pair of event ids, one for installed and one for not
 * installed, and adds its own context fields. Any other activity name sends no stat but still
 * launches or downloads.
 */
package com.selrenor.xgamebox.adapter;

import android.view.View;

import com.selrenor.xgamebox.activity.GameCateActivity;
import com.selrenor.xgamebox.activity.SearchActivity;
import com.selrenor.xgamebox.activity.XGameBoxActivity;
import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.api.GameListItem;
import com.selrenor.xgamebox.common.AppActions;

import org.json.JSONObject;

// 游戏应用列表的项点击的统计
final class StatClickListener implements View.OnClickListener {

	private final GameListItem gameInfo;

	private final String activityName;

	private final String ranktype;

	private final int position;

	private final String category;

	final BaseListAdapter adapter;

	/**
	 * 构造
	 */
	StatClickListener(BaseListAdapter mAdapter, GameListItem mGameInfo,
			String mActivityName, String mRankType, int mPosition,
			String mCategory) {
		this.adapter = mAdapter;
		this.gameInfo = mGameInfo;
		this.activityName = mActivityName;
		this.ranktype = mRankType;
		this.position = mPosition;
		this.category = mCategory;
	}

	/**
	 * 点击
	 */
	@Override
	public final void onClick(View v) {
		// Checked once so that the stat event and the final action agree.
		boolean isInstalled = AppActions.isInstalled(gameInfo.packageName);

		// 玩异宝盒界面，游戏列表项统计
		if (activityName.equals(XGameBoxActivity.class.getName())) {
			try {
				JSONObject json = new JSONObject();
				String eventId = null;
				if (isInstalled) {
					eventId = "145";
				} else {
					eventId = "144";
					// The link URL is reported only for link type 2 when linkUrl is not the
					// literal text null; otherwise the package name is reported.
					String content = (gameInfo.linkType == 2 && !gameInfo.linkUrl
							.equals("null")) ? gameInfo.linkUrl
							: gameInfo.packageName;
					json.put("clickDownContent", content);
				}

				json.put("name", gameInfo.name);
				json.put("packageName", gameInfo.packageName);
				json.put("ranktype", ranktype);
				json.put("position", position);

				ApiClient.getInstance().sendAsync(eventId, json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 游戏分类界面，游戏列表项统计
		else if (activityName.equals(GameCateActivity.class.getName())) {
			try {
				JSONObject json = new JSONObject();
				String eventId = null;
				if (isInstalled) {
					eventId = "152";
				} else {
					eventId = "151";
					String content = (gameInfo.linkType == 2 && !gameInfo.linkUrl
							.equals("null")) ? gameInfo.linkUrl
							: gameInfo.packageName;
					json.put("clickDownContent", content);
				}

				json.put("name", gameInfo.name);
				json.put("packageName", gameInfo.packageName);
				// Only the category screen adds the category field.
				json.put("category", category);
				json.put("ranktype", ranktype);
				json.put("position", position);

				ApiClient.getInstance().sendAsync(eventId, json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 搜索界面，游戏列表项统计
		else if (activityName.equals(SearchActivity.class.getName())) {
			try {
				JSONObject json = new JSONObject();
				String eventId = null;
				if (isInstalled) {
					eventId = "163";
				} else {
					eventId = "162";
					String content = (gameInfo.linkType == 2 && !gameInfo.linkUrl
							.equals("null")) ? gameInfo.linkUrl
							: gameInfo.packageName;
					json.put("clickDownContent", content);
				}

				json.put("name", gameInfo.name);
				json.put("packageName", gameInfo.packageName);
				// Search stats carry the current keyword from SearchActivity and a fixed count of
				// 0 in place of ranktype.
				json.put("keyword", SearchActivity.currentKeyword);
				json.put("count", 0);
				json.put("position", position);

				ApiClient.getInstance().sendAsync(eventId, json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 按下url或包名
		if (isInstalled) {
			AppActions.launch(gameInfo.packageName);
		} else {
			AppActions.handleDownload(gameInfo.linkType,
					gameInfo.packageName, gameInfo.linkUrl);
		}
	}
}
