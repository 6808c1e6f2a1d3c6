/*
 * Robolectric tests for the search screen, run against the stub catalog. openSearch reaches
 * SearchActivity from the main screen's search button once the hot keywords have loaded. search
 * types a keyword, taps the button and returns the inner results list, which fills in after a
 * delay, so the tests poll with waitFor. They cover result counts and titles, paging by pull
 * without duplicate requests, an empty search after a full one, hot words, the Enter key, row
 * buttons, and search history: its order, persistence, deletion and clearing.
 */
package com.selrenor.xgamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.selrenor.xgamebox.activity.SearchActivity;
import com.selrenor.xgamebox.activity.XGameBoxActivity;
import com.selrenor.xgamebox.api.GameListItem;
import com.selrenor.xgamebox.common.ChannelProvider;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SearchTest extends AppHost {
    private ActivityController<SearchActivity> openSearch() throws Exception {
	XGameBoxActivity main = enter(XGameBoxActivity.class);
	// The hot-word test reads keywords 0 to 3, so at least four must be present before the search
	// page is opened.
	waitFor(() -> ChannelProvider.getInstance().getHotKeywords().size() >= 4);
	main.findViewById(R.id.title_search).performClick();
	Intent intent = shadowOf(main).getNextStartedActivity();
	// The search activity is built from the intent the main screen started and returned as a
	// controller, so tests can drive its lifecycle.
	return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    private static ListView search(SearchActivity search, String keyword) throws Exception {
	((EditText) search.findViewById(R.id.search_text)).setText(keyword);
	search.findViewById(R.id.title_search).performClick();
	PullToRefreshListView results = search.findViewById(R.id.search_result_list);
	// The pull-to-refresh wrapper holds the ListView that the tests read; the results arrive
	// later.
	return (ListView) results.getRefreshableView();
    }

    @Test
    public void pullingAtTheEndLoadsTheNextPageOnceUntilItCompletes() throws Exception {
	SearchActivity search = openSearch().get();
	ListView results = search(search, "a");
	// The first page holds 20 results, plus one more adapter entry, which makes 21.
	waitFor(() -> results.getAdapter().getCount() == 21);
	int matches = 0;
	JSONArray games = server.catalog().getJSONArray("games");
	for (int i = 0; i < games.length(); i++) {
	    JSONObject game = games.getJSONObject(i);
	    // A game counts as a match when its name and simpleDesc together, lowercased with
	    // Locale.ROOT, contain "a".
	    matches += (game.getString("name") + game.getString("simpleDesc")).toLowerCase(Locale.ROOT).contains("a") ? 1 : 0;
	}
	assertEquals("Games( " + matches + " )", text(search.findViewById(R.id.search_result), R.id.search_result_title));

	PullToRefreshListView pull = search.findViewById(R.id.search_result_list);
	pull(pull);
	// A second pull before the page arrives asks for nothing, and the loading footer stays.
	pull.onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	assertEquals(View.VISIBLE, pull.findViewById(R.id.pull_to_refresh_progress).getVisibility());
	// The count is copied into a final local so that the lambda below can read it.
	int total = matches;
	waitFor(() -> results.getAdapter().getCount() == total + 1);
	// Only one request with start 20 may reach the server, despite the second pull.
	assertEquals(1, requests("122", "\"start\":20"));
    }

    @Test
    public void aSearchWithNoResultsAfterOneWithResultsCountsNoneAndLetsTheNextOneStart() throws Exception {
	SearchActivity search = openSearch().get();
	ListView results = search(search, "gem");
	// "gem" matches a single game, shown with the one extra entry.
	waitFor(() -> results.getAdapter().getCount() == 2);
	assertEquals("gem", new JSONObject(events("161", 1).get(0)).getString("keyword"));
	search(search, "zzzz");
	assertEquals("zzzz", new JSONObject(events("165", 1).get(0)).getString("keyword"));
	waitFor(() -> "Games( 0 )".equals(text(search.findViewById(R.id.search_result), R.id.search_result_title)));
	// After a search with no results, only the extra entry is left.
	assertEquals(1, results.getAdapter().getCount());
	// The search is repeated inside the poll until the server has seen a second "gem" request,
	// because a new search may not start right away.
	waitFor(() -> {
	    search(search, "gem");
	    return requests("122", "\"gem\"") >= 2;
	});
	waitFor(() -> results.getAdapter().getCount() == 2);
	assertEquals("Gem Cascade", ((GameListItem) results.getItemAtPosition(0)).name);

	results.performItemClick(results.getChildAt(0), 0, 0);
	// A result's source is the search prefix followed by the keyword and "@@".
	assertEquals("@@3@@0@@gem@@", shadowOf(search).getNextStartedActivity().getStringExtra("source"));
	events("164", 1);
    }

    @Test
    public void searchHistorySurvivesARestart() throws Exception {
	ActivityController<SearchActivity> controller = openSearch();
	ListView results = search(controller.get(), "gem");
	waitFor(() -> results.getAdapter().getCount() == 2);
	// The activity is torn down completely before the process restarts, so the history must come
	// from storage.
	controller.pause().stop().destroy();

	restartProcess();
	SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
	ListView history = again.findViewById(R.id.search_historys_list);
	assertTrue(history.getAdapter().getCount() > 0);
	assertEquals("gem", text(history.getAdapter().getView(0, null, history), R.id.history_name));
    }

    @Test
    public void hotWordsEnterAndTheButtonSearchAnEmptyFieldDoesNotAndTheRowButtonSendsItsEvent() throws Exception {
	SearchActivity search = openSearch().get();
	JSONArray hot = server.catalog().getJSONArray("hotWords");
	assertEquals(hot.getString(0), text(search.findViewById(R.id.search_input), R.id.search_hot_left));
	// The hot words fill the slots in catalog order: left holds index 0 and right_right holds
	// index 3.
	assertEquals(hot.getString(3), text(search.findViewById(R.id.search_input), R.id.search_hot_right_right));
	search.findViewById(R.id.search_hot_right_left).performClick();
	JSONObject event = new JSONObject(events("157", 1).get(0));
	assertEquals(hot.getString(2), event.getString("keyword"));
	// Tapping right_left sends keyword index 2 with position 3, so the reported position is one
	// more than the index.
	assertEquals(3, event.getInt("position"));
	ListView results = (ListView) ((PullToRefreshListView) search.findViewById(R.id.search_result_list)).getRefreshableView();
	waitFor(() -> results.getAdapter().getCount() > 1);

	search.onBackPressed();
	// After going back, searching an empty field leaves the result panel invisible.
	search(search, "");
	assertEquals(View.INVISIBLE, search.findViewById(R.id.search_result).getVisibility());
	EditText input = search.findViewById(R.id.search_text);
	input.setText("soccer");
	// Pressing Enter in the field starts a search just as the button does.
	input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	assertEquals(View.VISIBLE, search.findViewById(R.id.search_result).getVisibility());
	waitFor(() -> results.getAdapter().getCount() > 1 && "Corner Kick Cup".equals(((GameListItem) results.getItemAtPosition(0)).name));

	row(results, 0).findViewById(R.id.list_item_action).performClick();
	assertEquals("soccer", new JSONObject(events("162", 1).get(0)).getString("keyword"));
	assertEquals("market://details?id=com.example.cornerkick", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void historyKeepsTheNewestFirstOnceEachAtMostTwentyAndItsRowsDeleteSearchAndClear() throws Exception {
	// Twenty keywords are preloaded: "gem" followed by w1 to w19.
	ArrayList<String> saved = new ArrayList<>();
	for (int i = 0; i < 20; i++) {
	    saved.add(i == 0 ? "gem" : "w" + i);
	}
	ChannelProvider.getInstance().saveSearchHistory(saved);
	SearchActivity search = openSearch().get();
	ListView history = search.findViewById(R.id.search_historys_list);
	for (String keyword : new String[] { "gem", "ninja", "gem" }) {
	    // A search is refused while the one before is loading, so it is tried until it lands.
	    waitFor(() -> {
		search(search, keyword);
		return keyword.equals(historyAt(history, 0));
	    });
	}
	// The 21 entries are 20 keywords, namely gem, ninja and w1 to w18, plus one more row; the
	// repeated gem is kept once and w19 drops off.
	assertEquals(21, history.getAdapter().getCount());
	assertEquals("gem", historyAt(history, 0));
	assertEquals("ninja", historyAt(history, 1));
	assertEquals("w18", historyAt(history, 19));

	// Deleting row 2 removes w1, so w2 moves up into slot 2.
	history.getAdapter().getView(2, null, history).findViewById(R.id.history_delete).performClick();
	assertEquals("w1", new JSONObject(events("159", 1).get(0)).getString("keyword"));
	assertEquals("w2", historyAt(history, 2));
	// A tap on row 1, ninja, runs that search again and moves ninja to the top; it is retried
	// until the server records event 158.
	waitFor(() -> {
	    history.performItemClick(null, 1, 1);
	    return server.events("158").size() > 0;
	});
	assertEquals("ninja", new JSONObject(server.events("158").get(0)).getString("keyword"));
	assertEquals("ninja", historyAt(history, 0));

	// After the delete, 19 keywords occupy positions 0 to 18, so position 19 is the row after
	// them, and tapping it empties the list.
	history.performItemClick(null, 19, 19);
	events("160", 1);
	assertEquals(0, history.getAdapter().getCount());
    }

    /**
     * Builds the row fresh with a null convertView, so the check does not depend on which rows are
     * on screen.
     */
    private static String historyAt(ListView history, int position) {
	return text(history.getAdapter().getView(position, null, history), R.id.history_name);
    }
}
