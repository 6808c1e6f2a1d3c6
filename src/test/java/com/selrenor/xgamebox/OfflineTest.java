/*
 * Checks that screens seen once can be shown again with the server down. visit walks the home
 * page, the categories, the puzzle category's tabs and ranked list, a game's detail and the
 * country list, asserting what each shows. The test runs it once while the server is up, then
 * stops the server, restarts the process and runs the same walk, so every assertion must be met
 * from stored data.
 */
package com.selrenor.xgamebox;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.selrenor.xgamebox.activity.GameCateActivity;
import com.selrenor.xgamebox.activity.GameDetailActivity;
import com.selrenor.xgamebox.activity.SettingsActivity;
import com.selrenor.xgamebox.activity.XGameBoxActivity;
import com.selrenor.xgamebox.api.GameListItem;
import com.selrenor.xgamebox.widgets.tabs.TabStrip;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OfflineTest extends AppHost {
    /**
     * Goes from the start screen to the home page, the categories, the puzzle category's tabs and
     * first ranked page, a game's detail and the countries, checking what each shows.
     */
    private void visit() throws Exception {
	XGameBoxActivity main = enter(XGameBoxActivity.class);
	assertEquals("Shadow Runner", text(row(list(page(main, 0), 3), 2).findViewById(R.id.feat_left), R.id.list_item_name));
	((TabStrip) main.findViewById(R.id.tab_strip)).getTabView(1).performClick();
	ListView categories = list(page(main, 1), 4);
	categories.performItemClick(row(categories, 1), 1, 1);
	GameCateActivity puzzle = follow(main, GameCateActivity.class);
	TabStrip tabs = puzzle.findViewById(R.id.tab_strip);
	waitFor(() -> tabs.getChildCount() == 3);
	assertEquals("Top rated", tabs.getTabView(2).getText().toString());
	ListView games = list(page(puzzle, 0), 7);
	assertEquals("Gem Cascade", ((GameListItem) games.getItemAtPosition(0)).name);
	games.performItemClick(row(games, 0), 0, 0);
	GameDetailActivity detail = follow(puzzle, GameDetailActivity.class);
	waitFor(() -> "Gem Cascade".equals(text(detail.findViewById(R.id.content), R.id.detail_info_name)));

	// Settings is opened from the main screen, which is still running, and its country list must
	// match the catalog's entries.
	main.findViewById(R.id.title_settings).performClick();
	ListView countries = countries(follow(main, SettingsActivity.class));
	assertEquals(server.catalog().getJSONArray("countries").length(), countries.getAdapter().getCount());
	// Clears the dialogs Robolectric has recorded, so the second walk does not see the first
	// walk's dialogs.
	ShadowAlertDialog.reset();
    }

    @Test
    public void withTheServerDownEachScreenVisitedOnceComesFromTheCache() throws Exception {
	visit();
	server.stop();
	// The restart comes after the server is down, so nothing can be fetched afresh.
	restartProcess();
	visit();
    }
}
