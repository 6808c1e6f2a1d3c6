package com.selrenor.xgamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.selrenor.xgamebox.activity.SearchActivity;
import com.selrenor.xgamebox.activity.XGameBoxActivity;
import com.selrenor.xgamebox.api.GameListItem;
import com.selrenor.xgamebox.common.ChannelProvider;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshListView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SearchTest extends AppHost {
    private ActivityController<SearchActivity> openSearch() throws Exception {
	XGameBoxActivity main = enter(XGameBoxActivity.class);
	waitFor(() -> ChannelProvider.getInstance().getHotKeywords().size() >= 4);
	main.findViewById(R.id.title_search).performClick();
	Intent intent = shadowOf(main).getNextStartedActivity();
	return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    private static ListView search(SearchActivity search, String keyword) throws Exception {
	((EditText) search.findViewById(R.id.search_text)).setText(keyword);
	search.findViewById(R.id.title_search).performClick();
	PullToRefreshListView results = search.findViewById(R.id.search_result_list);
	return (ListView) results.getRefreshableView();
    }

    @Test
    public void pullingAtTheEndLoadsTheNextPageOnceUntilItCompletes() throws Exception {
	SearchActivity search = openSearch().get();
	ListView results = search(search, "a");
	waitFor(() -> results.getAdapter().getCount() == 21);
	int matches = 0;
	JSONArray games = server.catalog().getJSONArray("games");
	for (int i = 0; i < games.length(); i++) {
	    JSONObject game = games.getJSONObject(i);
	    matches += (game.getString("name") + game.getString("simpleDesc")).toLowerCase(Locale.ROOT).contains("a") ? 1 : 0;
	}
	assertEquals("Games( " + matches + " )", text(search.findViewById(R.id.search_result), R.id.search_result_title));

	PullToRefreshListView pull = search.findViewById(R.id.search_result_list);
	pull(pull);
	// A second pull before the page arrives asks for nothing, and the loading footer stays.
	pull.onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	assertEquals(View.VISIBLE, pull.findViewById(R.id.pull_to_refresh_progress).getVisibility());
	int total = matches;
	waitFor(() -> results.getAdapter().getCount() == total + 1);
	int pages = 0;
	for (String[] request : server.requests()) {
	    pages += request[0].equals("122") && request[1].contains("\"start\":20") ? 1 : 0;
	}
	assertEquals(1, pages);
    }

    @Test
    public void aSearchWithNoResultsLetsTheNextOneStart() throws Exception {
	SearchActivity search = openSearch().get();
	search(search, "zzzz");
	// The empty answer shows nothing, so the next search is tried until it starts.
	waitFor(() -> {
	    search(search, "gem");
	    return requested("122", "\"gem\"");
	});
	ListView results = search(search, "gem");
	waitFor(() -> results.getAdapter().getCount() == 2);
	assertEquals("Gem Cascade", ((GameListItem) results.getItemAtPosition(0)).name);

	results.performItemClick(results.getChildAt(0), 0, 0);
	assertEquals("@@3@@0@@gem@@", shadowOf(search).getNextStartedActivity().getStringExtra("source"));
	events("164", 1);
    }

    @Test
    public void searchHistorySurvivesARestart() throws Exception {
	ActivityController<SearchActivity> controller = openSearch();
	ListView results = search(controller.get(), "gem");
	waitFor(() -> results.getAdapter().getCount() == 2);
	controller.pause().stop().destroy();

	restartProcess();
	SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
	ListView history = again.findViewById(R.id.search_historys_list);
	assertTrue(history.getAdapter().getCount() > 0);
	assertEquals("gem", text(history.getAdapter().getView(0, null, history), R.id.history_name));
    }
}
