/*
 * Feeds the home screen list: row 0 is an ad banner pager with dot indicators, row 1 a four-button
 * menu, and each later row shows two games side by side. mergeData folds server results into one
 * GameFeatured object, replacing the ads and the menu order and appending games that are not
 * installed. getView reads that object to build rows, attaching detail listeners to each game and
 * a MenuClickListener to each menu slot. A row position maps to game index (position - 2) * 2 for
 * the left game and one more for the right.
 */
package com.selrenor.xgamebox.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.util.AppConfig;
import com.selrenor.xgamebox.api.GameFeatured;
import com.selrenor.xgamebox.api.GameListItem;
import com.selrenor.xgamebox.holder.FeatViewHolder;
import com.selrenor.xgamebox.holder.PagerViewHolder;
import com.selrenor.xgamebox.util.ImageConfig;
import com.selrenor.xgamebox.common.AppActions;

import java.util.ArrayList;

import lib.image.loader.ImageLoader;

/**
 * 玩异游戏列表
 */
public final class HomeListAdapter extends BaseListAdapter {
	Context context;

	/**
	 * Single store of ads, menu order and games; it starts with empty lists so getCount works
	 * before any merge.
	 */
	GameFeatured homeData;

	/**
	 * Counts every game received across merges, including installed ones that were skipped, so it
	 * can exceed the number of games shown.
	 */
	private int receivedCount = 0;

	/**
	 * Index 0 holds 0 so that featureSort values from 1 to 4 select a drawable; the text array
	 * below is indexed the same way.
	 */
	private static final int[] icon = { 0, R.drawable.feat_menu_1,
			R.drawable.feat_menu_2, R.drawable.feat_menu_3,
			R.drawable.feat_menu_4 };

	static final int[] text = { 0, R.string.feat_menu_1_text,
			R.string.feat_menu_2_text, R.string.title_installed,
			R.string.classic };

	static final int[] cattype = { 0, 0, 1, 2, 3 };

	final static String[] statEvents = { "238", "239", "240", "241" };

	public HomeListAdapter(Context _context) {
		this.context = _context;
		this.homeData = new GameFeatured();
		homeData.ads = new ArrayList<>();
		homeData.games = new ArrayList<>();
	}

	public final int getReceivedCount() {
		return receivedCount;
	}

	/**
	 * A null batch is ignored entirely, including the refresh.
	 */
	public final void mergeData(GameFeatured data) {
		if (data != null) {
			// Ads are replaced only by a non-empty list, so a batch with no ads keeps the current
			// banner.
			if (data.ads != null && data.ads.size() != 0) {
				homeData.ads.clear();
				homeData.ads = data.ads;
			}
			// The menu order is overwritten on every non-null merge, unlike the ads.
			homeData.featureSort = data.featureSort;

			if (data.games != null && data.games.size() != 0) {
				// Games accumulate across calls; a game whose package is already installed is
				// counted but not added.
				for (int i = 0; i < data.games.size(); i++) {
					receivedCount++;
					if (!AppActions.isInstalled(((GameListItem) data.games.get(i)).packageName)) {
						homeData.games.add(data.games.get(i));
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Two fixed rows plus half the games, rounded up. With 5 games, 2.5 + 0.5 gives 3 game
		// rows and 5 rows in all; with 4 games, 2 + 0.5 truncates to 2 and gives 4 in all. With no
		// games, the banner and menu are hidden as well.
		return homeData.games.size() == 0 ? 0 : 2
				+ (int) (homeData.games.size() / 2.0f + 0.5f);
	}

	@Override
	public Object getItem(int position) {
		switch (getItemViewType(position)) {
		case 0: // banner
			return null;
		case 1: // 组选
			return null;
		default: // 游戏列表
			// The left game of the row's pair, as getView lays out two games per row.
			return homeData.games.get((position - 2) * 2);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Positions 0 and 1 are the banner and the menu; every other position is a game row.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (position == 0) {
			type = 0;
		} else if (position == 1) {
			type = 1;
		} else {
			type = 2;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		PagerViewHolder holder = null;
		FeatViewHolder featViewHolder = null;

		switch (getItemViewType(position)) {
		case 0: // banner
			if (contentView == null) {
				contentView = LayoutInflater.from(context).inflate(
						R.layout.fragment_list_item_pager, null);
				holder = new PagerViewHolder(contentView);
				contentView.setTag(holder);
			} else {
				holder = (PagerViewHolder) contentView.getTag();
			}

			ArrayList ads = homeData.ads;

			// A new pager adapter and page listener are made on every bind, so the banner follows
			// the current ads list.
			BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(context,
					ads);
			holder.getViewPager().setAdapter(pagerAdapter);

			holder.getViewPager().setOnPageChangeListener(
					new DotPageChangeListener(this, ads.size(), holder.getDotsLayout()));

			// Dots are rebuilt from scratch on every bind to match the ads count.
			holder.getDotsLayout().removeAllViews();
			if (ads.size() > 0) {
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				// Three units are scaled by AppConfig.density, giving for example 6 px at a
				// density of 2.0.
				int margin = (int) (3 * AppConfig.density);
				params.leftMargin = margin;
				params.rightMargin = margin;

				for (int i = 0; i < ads.size(); i++) {
					ImageView imageView = new ImageView(context);
					if (i == 0) {
						imageView.setImageResource(R.drawable.dot_selected);
					} else {
						imageView.setImageResource(R.drawable.dot_normal);
					}

					// The id equals the dot's index so that DotPageChangeListener can find the dot
					// with findViewById and the page number.
					imageView.setId(i);

					holder.getDotsLayout().addView(imageView, params);
				}
			}
			break;
		case 1: // 组选
			// The menu is filled only when first inflated, so a recycled menu row keeps the order
			// it was built with even after featureSort changes.
			if (contentView == null) {
				contentView = LayoutInflater.from(context).inflate(
						R.layout.fragment_list_item_menu, null);

				View menu1 = contentView.findViewById(R.id.feat_menu_1);
				((ImageView) menu1.findViewById(R.id.img))
						.setImageResource(icon[homeData.featureSort[0]]);
				((TextView) menu1.findViewById(R.id.text))
						.setText(text[homeData.featureSort[0]]);
				setMenuClick(menu1, 0);

				View menu2 = contentView.findViewById(R.id.feat_menu_2);
				((ImageView) menu2.findViewById(R.id.img))
						.setImageResource(icon[homeData.featureSort[1]]);
				((TextView) menu2.findViewById(R.id.text))
						.setText(text[homeData.featureSort[1]]);
				setMenuClick(menu2, 1);

				View menu3 = contentView.findViewById(R.id.feat_menu_3);
				((ImageView) menu3.findViewById(R.id.img))
						.setImageResource(icon[homeData.featureSort[2]]);
				((TextView) menu3.findViewById(R.id.text))
						.setText(text[homeData.featureSort[2]]);
				setMenuClick(menu3, 2);

				View menu4 = contentView.findViewById(R.id.feat_menu_4);
				((ImageView) menu4.findViewById(R.id.img))
						.setImageResource(icon[homeData.featureSort[3]]);
				((TextView) menu4.findViewById(R.id.text))
						.setText(text[homeData.featureSort[3]]);
				setMenuClick(menu4, 3);
			}

			break;
		default: // 游戏列表
			if (contentView == null) {
				contentView = LayoutInflater.from(context).inflate(
						R.layout.fragment_list_item_feat, null);
				featViewHolder = new FeatViewHolder(contentView);
				contentView.setTag(featViewHolder);
			} else {
				featViewHolder = (FeatViewHolder) contentView.getTag();
			}

			// Row 2 shows games 0 and 1, row 3 shows games 2 and 3, and so on.
			int itemIndex = (position - 2) * 2;

			GameListItem leftItem = (GameListItem) homeData.games.get(itemIndex);
			GameListItem rightItem = null;
			// With an odd number of games, the last row has no right game.
			if (itemIndex + 1 < homeData.games.size()) {
				rightItem = (GameListItem) homeData.games.get(itemIndex + 1);
			}

			if (leftItem != null) {
				ImageLoader imageManager = XGameBoxApplication.imageLoader;

				// 图标
				if (featViewHolder.leftIcon == null) {
					// Child views are looked up on first use and cached on the holder for later
					// binds.
					featViewHolder.leftIcon = (ImageView) featViewHolder.leftView
							.findViewById(R.id.list_item_icon);
				}
				imageManager.displayImage(featViewHolder.leftIcon, leftItem.smallIcon
						+ ImageConfig.getInstance().featIconSuffix,
						ImageConfig.getInstance().featOptions());
				// 游戏名
				if (featViewHolder.leftName == null) {
					featViewHolder.leftName = (TextView) featViewHolder.leftView
							.findViewById(R.id.list_item_name);
				}
				featViewHolder.leftName.setText(leftItem.name);
				// 评分
				if (featViewHolder.leftStar == null) {
					featViewHolder.leftStar = (RatingBar) featViewHolder.leftView
							.findViewById(R.id.list_item_star);
				}
				featViewHolder.leftStar.setRating(leftItem.score);
				if (featViewHolder.leftSize == null) {
					featViewHolder.leftSize = (TextView) featViewHolder.leftView
							.findViewById(R.id.list_item_size);
				}
				featViewHolder.leftSize.setText(leftItem.installScale);
				// 游戏详情页
				featViewHolder.leftView
						.setOnClickListener(new GameDetailClickListener(this,
								leftItem, itemIndex, context));
			}

			// The right listener gets the same itemIndex as the left one;
			// GameDetailNextClickListener adds one for its stat.
			if (rightItem != null) {
				// Made visible again because a recycled row may have hidden it for an odd last
				// item.
				featViewHolder.rightView.setVisibility(View.VISIBLE);
				ImageLoader imageManager = XGameBoxApplication.imageLoader;

				// 图标
				if (featViewHolder.rightIcon == null) {
					featViewHolder.rightIcon = (ImageView) featViewHolder.rightView
							.findViewById(R.id.list_item_icon);
				}
				imageManager.displayImage(featViewHolder.rightIcon,
						rightItem.smallIcon + ImageConfig.getInstance().featIconSuffix,
						ImageConfig.getInstance().featOptions());
				// 游戏名
				if (featViewHolder.rightName == null) {
					featViewHolder.rightName = (TextView) featViewHolder.rightView
							.findViewById(R.id.list_item_name);
				}
				featViewHolder.rightName.setText(rightItem.name);
				// 评分
				if (featViewHolder.rightStar == null) {
					featViewHolder.rightStar = (RatingBar) featViewHolder.rightView
							.findViewById(R.id.list_item_star);
				}
				featViewHolder.rightStar.setRating(rightItem.score);
				if (featViewHolder.rightSize == null) {
					featViewHolder.rightSize = (TextView) featViewHolder.rightView
							.findViewById(R.id.list_item_size);
				}
				featViewHolder.rightSize.setText(rightItem.installScale);
				// 游戏详情页
				featViewHolder.rightView
						.setOnClickListener(new GameDetailNextClickListener(
								this, rightItem, itemIndex, context));
			} else {
				// INVISIBLE rather than GONE keeps the empty half's space in the last row.
				featViewHolder.rightView.setVisibility(View.INVISIBLE);
			}

		}
		return contentView;
	}

	/**
	 * position is the menu slot from 0 to 3, matching the featureSort entry used for that button.
	 */
	private void setMenuClick(View _view, final int position) {
		_view.setOnClickListener(new MenuClickListener(this,
				position));
	}
}
