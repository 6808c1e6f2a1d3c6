/*
 * Robolectric tests for the main screen's three-tab pager and the screens it opens, run against
 * the stub catalog. Several tests change server.catalog() before enter, so the app loads the
 * altered ads, feature order or games. The tests check tab colours, the home list with its banner
 * row, menu row and game pairs, paging by pull, banner dots for two banners or none, the category
 * screen's install ranking and its row download buttons, the classic page, and the order of the
 * menu entries.
 */
package com.selrenor.xgamebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selrenor.xgamebox.activity.AppManagerActivity;
import com.selrenor.xgamebox.activity.GameCateActivity;
import com.selrenor.xgamebox.activity.GameDetailActivity;
import com.selrenor.xgamebox.activity.XGameBoxActivity;
import com.selrenor.xgamebox.widgets.tabs.TabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppHost {
    @Test
    public void tabColoursFollowThePageATapSelects() throws Exception {
	XGameBoxActivity main = enter(XGameBoxActivity.class);
	TabStrip tabs = main.findViewById(R.id.tab_strip);
	assertEquals(3, tabs.getChildCount());

	tabs.getTabView(2).performClick();
	waitFor(() -> ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem() == 2);
	// The selected tab and tab 0 must show different text colours; the values are compared as
	// packed int colours.
	assertEquals(-10701654, tabs.getTabView(2).getCurrentTextColor());
	assertEquals(-12764100, tabs.getTabView(0).getCurrentTextColor());
    }

    @Test
    public void homePageShowsBannersMenuAndGamePairsPagesOnAndOpensDetails() throws Exception {
	XGameBoxActivity main = enter(XGameBoxActivity.class);
	View home = page(main, 0);
	ListView list = list(home, 3);
	// The default catalog's banners give five dots in row 0.
	assertEquals(5, ((LinearLayout) row(list, 0).findViewById(R.id.dots)).getChildCount());
	assertEquals("Hot games", text(row(list, 1).findViewById(R.id.feat_menu_1), R.id.text));
	View pair = row(list, 2);
	assertEquals("Shadow Runner", text(pair.findViewById(R.id.feat_left), R.id.list_item_name));
	assertEquals("Ninja Leap", text(pair.findViewById(R.id.feat_right), R.id.list_item_name));
	// 12 featured games make 2 rows and 6 pairs.
	assertEquals(8, list.getAdapter().getCount() - 1);

	pull(home);
	// The next page is requested from start 12, the number of games already shown.
	waitFor(() -> requested("119", "\"start\":12"));
	waitFor(() -> "No more games".equals(ShadowToast.getTextOfLatestToast()));
	// The list is scrolled back to the top, so the banner row is on screen again after the pull.
	list.setSelection(0);
	waitFor(() -> list.getFirstVisiblePosition() == 0);

	ViewPager banners = row(list, 0).findViewById(R.id.banner_pager);
	banners.getChildAt(0).performClick();
	Intent fromBanner = shadowOf(main).getNextStartedActivity();
	assertEquals("com.example.ninjaleap", fromBanner.getStringExtra("packageName"));
	// A banner's source carries only its own prefix, with no game name or package after it.
	assertEquals("@@2@@0@@", fromBanner.getStringExtra("source"));
	events("139", 1);

	row(list, 2).findViewById(R.id.feat_right).performClick();
	events("138", 1);
	GameDetailActivity detail = follow(main, GameDetailActivity.class);
	waitFor(() -> "Ninja Leap".equals(text(detail.findViewById(R.id.content), R.id.detail_info_name)));
    }

    @Test
    public void bannerDotsFollowTwoBanners() throws Exception {
	JSONArray ads = server.catalog().getJSONArray("ads");
	// Only the first two ads are kept, so the pager has two banners.
	server.catalog().put("ads", new JSONArray().put(ads.get(0)).put(ads.get(1)));
	XGameBoxActivity main = enter(XGameBoxActivity.class);
	View banner = row(list(page(main, 0), 3), 0);
	ViewPager pager = banner.findViewById(R.id.banner_pager);
	LinearLayout dots = banner.findViewById(R.id.dots);
	pager.setCurrentItem(1);
	pager.setCurrentItem(2);
	// Item 2 is expected to light dot 0 again: with two banners the position wraps, since 2 mod 2
	// = 0.
	assertEquals(R.drawable.dot_selected, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
	assertEquals(R.drawable.dot_normal, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withNoBannersTheHomePageStillShowsItsGames() throws Exception {
	// With no ads, row 0 still exists with zero dots and the games stay at row 2.
	server.catalog().put("ads", new JSONArray());
	XGameBoxActivity main = enter(XGameBoxActivity.class);
	ListView list = list(page(main, 0), 3);
	assertEquals(0, ((LinearLayout) row(list, 0).findViewById(R.id.dots)).getChildCount());
	assertEquals("Shadow Runner", text(row(list, 2).findViewById(R.id.feat_left), R.id.list_item_name));
    }

    @Test
    public void categoryScreenRanksItsGamesPagesAndItsRowButtonsDownload() throws Exception {
	XGameBoxActivity main = enter(XGameBoxActivity.class);
	((TabStrip) main.findViewById(R.id.tab_strip)).getTabView(1).performClick();
	ListView categories = list(page(main, 1), 4);
	// Row 1 of the category list is Puzzle.
	categories.performItemClick(row(categories, 1), 1, 1);
	GameCateActivity puzzle = follow(main, GameCateActivity.class);
	assertEquals("Puzzle", text(puzzle.findViewById(R.id.title_bar), R.id.title_name));
	TabStrip tabs = puzzle.findViewById(R.id.tab_strip);
	waitFor(() -> tabs.getChildCount() == 3);
	assertEquals("Top rated", tabs.getTabView(2).getText().toString());

	View hot = page(puzzle, 0);
	ListView games = list(hot, 7);
	// The expected ranking is the catalog's puzzle games sorted by installs, highest first; optInt
	// counts a missing value as 0.
	List<JSONObject> expected = new ArrayList<>();
	JSONArray all = server.catalog().getJSONArray("games");
	for (int i = 0; i < all.length(); i++) {
	    if (all.getJSONObject(i).getString("category").equals("puzzle")) {
		expected.add(all.getJSONObject(i));
	    }
	}
	expected.sort((a, b) -> b.optInt("installs") - a.optInt("installs"));
	for (int i = 0; i < 7; i++) {
	    assertEquals(expected.get(i).getString("name"), ((com.selrenor.xgamebox.api.GameListItem) games.getItemAtPosition(i)).name);
	}

	for (int i = 0; i < 2; i++) {
	    // Two rows are checked: the top-ranked game and the first game with linkType 2; if there
	    // is none, the helper's -1 makes get throw.
	    JSONObject game = expected.get(i == 0 ? 0 : indexOfLinkType2(expected));
	    int position = expected.indexOf(game);
	    // The row is scrolled into view and polled for, because the position may lie below the
	    // visible rows.
	    games.setSelection(position);
	    waitFor(() -> row(games, position) != null);
	    row(games, position).findViewById(R.id.list_item_action).performClick();
	    JSONObject event = new JSONObject(events("151", i + 1).get(i));
	    Intent download = shadowOf(app).getNextStartedActivity();
	    // A linkType 2 game opens its linkUrl with "{base}" replaced by the server URL minus
	    // "/hub/game.htm"; other games open the market URI for their package.
	    String target = game.getInt("linkType") == 2 ? game.getString("linkUrl").replace("{base}", server.url().replace("/hub/game.htm", ""))
		    : "market://details?id=" + game.getString("packageName");
	    assertEquals(target, download.getDataString());
	    // The event records the resolved URL for linkType 2 and the package name otherwise.
	    assertEquals(game.getInt("linkType") == 2 ? target : game.getString("packageName"), event.getString("clickDownContent"));
	}

	pull(hot);
	// After the first 7 ranked games, a pull asks for the next page from start 7.
	waitFor(() -> requested("118", "\"start\":7"));
    }

    /**
     * Returns the index of the first game whose linkType is 2, or -1 if there is none; optInt
     * reads a missing linkType as 0.
     */
    private static int indexOfLinkType2(List<JSONObject> games) {
	for (int i = 0; i < games.size(); i++) {
	    if (games.get(i).optInt("linkType") == 2) {
		return i;
	    }
	}
	return -1;
    }

    @Test
    public void classicPageListsTheClassicGames() throws Exception {
	XGameBoxActivity main = enter(XGameBoxActivity.class);
	((TabStrip) main.findViewById(R.id.tab_strip)).getTabView(2).performClick();
	ListView classics = list(page(main, 2), 6);
	// The catalog's 6 classic games are expected, leaving one extra adapter entry out of the
	// count.
	assertEquals(6, classics.getAdapter().getCount() - 1);
	classics.performItemClick(row(classics, 0), 0, 0);
	assertEquals("com.example.shadowrunner", follow(main, GameDetailActivity.class).getIntent().getStringExtra("packageName"));
    }

    @Test
    public void homeMenuEntriesFollowTheServersOrderAndOpenTheirScreens() throws Exception {
	// With featureSort [2, 4, 1, 3], slot 2 shows Classics, slot 1 opens New games with category
	// "menu1", and slot 4 opens the app manager at position 0.
	server.catalog().put("featureSort", new JSONArray().put(2).put(4).put(1).put(3));
	XGameBoxActivity main = enter(XGameBoxActivity.class);
	View menu = row(list(page(main, 0), 3), 1);
	assertEquals("Classics", text(menu.findViewById(R.id.feat_menu_2), R.id.text));
	menu.findViewById(R.id.feat_menu_1).performClick();
	GameCateActivity fresh = follow(main, GameCateActivity.class);
	assertEquals("New games", text(fresh.findViewById(R.id.title_bar), R.id.title_name));
	assertEquals("menu1", fresh.getIntent().getStringExtra("category"));
	events("238", 1);

	menu.findViewById(R.id.feat_menu_4).performClick();
	assertEquals(0, follow(main, AppManagerActivity.class).getIntent().getIntExtra("curposition", -1));
	events("241", 1);

	menu.findViewById(R.id.feat_menu_2).performClick();
	GameCateActivity classics = follow(main, GameCateActivity.class);
	assertEquals(6, list(page(classics, 0), 6).getAdapter().getCount() - 1);
    }
}
