/*
 * Robolectric tests for the game detail screen, run against the stub catalog server held in
 * server. Each test reaches a GameDetailActivity in one of two ways: by tapping a game on the home
 * list through openFromHome, or by opening an intent built with detailOf. The tests then poll with
 * waitFor until the game's name shows, because the page fills in after its load finishes. They
 * cover the shown fields, the description toggle, the source chain handed to the next page, the
 * download, launch and search buttons, the play page for a package the catalog lacks, a screenshot
 * answered with HTML, and retry after a failed load.
 */
package com.selrenor.xgamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.selrenor.xgamebox.activity.GameDetailActivity;
import com.selrenor.xgamebox.activity.SearchActivity;
import com.selrenor.xgamebox.activity.XGameBoxActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.server.CatalogServer;

public class DetailTest extends AppHost {
    /**
     * Taps the left game in row 2 of the home page's list and waits for its detail content to name
     * Shadow Runner, so the catalog must keep that game in that slot.
     */
    private GameDetailActivity openFromHome() throws Exception {
	XGameBoxActivity main = enter(XGameBoxActivity.class);
	row(list(page(main, 0), 3), 2).findViewById(R.id.feat_left).performClick();
	GameDetailActivity detail = follow(main, GameDetailActivity.class);
	waitFor(() -> "Shadow Runner".equals(text(detail.findViewById(R.id.content), R.id.detail_info_name)));
	return detail;
    }

    /**
     * Starts the app, then asks for the detail page of a game as a home list row does.
     */
    private Intent detailOf(String packageName) throws Exception {
	enter(XGameBoxActivity.class);
	// The "source" extra seeds the chain that the page extends: the first test expects the next
	// page to receive this value with "Shadow Runner@@com.example.shadowrunner@@" appended.
	return new Intent(app, GameDetailActivity.class).putExtra("packageName", packageName).putExtra("source", "@@1@@0@@");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailShowsTheGameItsDescriptionTogglesAndItsButtonsWork() throws Exception {
	GameDetailActivity detail = openFromHome();
	View content = detail.findViewById(R.id.content);
	// The rating is a float, so it is compared within 0.01 of 4.5.
	assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.detail_info_star)).getRating(), 0.01f);
	assertEquals("1.4.2", text(content, R.id.detail_info_version));
	// Installs and size share one text view, joined by two spaces, a bar and two spaces.
	assertEquals("1,000,000+  |  23.4 MB", text(content, R.id.detail_info_size));
	assertEquals("2026-05-14", text(content, R.id.detail_info_date));
	assertTrue(text(content, R.id.detail_develop).contains("Pixel Forge Studio"));
	assertEquals(3, ((LinearLayout) detail.findViewById(R.id.detail_gallery_screenshots)).getChildCount());

	View shortText = detail.findViewById(R.id.detail_descripe_short);
	View longText = detail.findViewById(R.id.detail_descripe_long);
	// The short/long state is polled rather than asserted at once, so the check does not depend on
	// when the page settles it.
	waitFor(() -> shortText.getVisibility() == View.VISIBLE && longText.getVisibility() == View.GONE);
	assertEquals(View.VISIBLE, detail.findViewById(R.id.arraw_expend).getVisibility());
	detail.findViewById(R.id.arraw_expend).performClick();
	assertEquals(View.VISIBLE, longText.getVisibility());
	// Event 171 is expected once after the arrow and twice after the tap on the body, so both ways
	// of expanding are reported under the same id.
	events("171", 1);
	detail.findViewById(R.id.arraw_up).performClick();
	assertEquals(View.VISIBLE, shortText.getVisibility());
	detail.findViewById(R.id.detail_descripe).performClick();
	assertEquals(View.VISIBLE, longText.getVisibility());
	assertEquals(1, events("172", 1).size());
	events("171", 2);

	// A game of the same developer opens with the source chain of the page it came from.
	((LinearLayout) detail.findViewById(R.id.detail_gallery_more)).getChildAt(0).performClick();
	events("174", 1);
	GameDetailActivity next = follow(detail, GameDetailActivity.class);
	// The next page's source is the caller's chain followed by this game's name and package, each
	// ending in "@@".
	assertEquals("@@1@@0@@Shadow Runner@@com.example.shadowrunner@@", next.getIntent().getStringExtra("source"));
	waitFor(() -> ((LinearLayout) next.findViewById(R.id.detail_gallery_related)).getChildCount() > 0);
	((LinearLayout) next.findViewById(R.id.detail_gallery_related)).getChildAt(0).performClick();
	// A related game does not extend the chain; its source starts with its own prefix instead.
	assertTrue(shadowOf(next).getNextStartedActivity().getStringExtra("source").startsWith("@@10@@0@@"));
	events("173", 1);

	// The buttons of the first page are still used, and the market intent is read from the
	// application's shadow rather than the activity's.
	detail.findViewById(R.id.detail_download).performClick();
	assertEquals("com.example.shadowrunner", new JSONObject(events("168", 1).get(0)).getString("clickDownContent"));
	assertEquals("market://details?id=com.example.shadowrunner", shadowOf(app).getNextStartedActivity().getDataString());
	detail.findViewById(R.id.title_search).performClick();
	events("170", 1);
	assertEquals(SearchActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScreenshotAnsweredWithAnErrorPageKeepsItsPlaceholder() throws Exception {
	// Port 0 gives a free ephemeral port, and every path is answered with status 200 and an HTML
	// body, so the request succeeds but the bytes are not an image.
	HttpServer errors = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	errors.createContext("/", exchange -> {
	    byte[] page = "<html>Server busy</html>".getBytes();
	    exchange.sendResponseHeaders(200, page.length);
	    exchange.getResponseBody().write(page);
	    exchange.close();
	});
	errors.start();
	// The catalog is changed before the page is opened, so the detail load picks up the altered
	// first screenshot URL.
	server.catalog().getJSONArray("games").getJSONObject(0).getJSONArray("screenshots").getJSONObject(0)
		.put("imageUrl", "http://127.0.0.1:" + errors.getAddress().getPort() + "/shot");
	Intent intent = detailOf("com.example.shadowrunner");
	// Loads run on the main thread, so a failing load fails the test.
	ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	GameDetailActivity detail = open(intent, GameDetailActivity.class);
	waitFor(() -> "Shadow Runner".equals(text(detail.findViewById(R.id.content), R.id.detail_info_name)));
	LinearLayout shots = detail.findViewById(R.id.detail_gallery_screenshots);
	// The failed image leaves the default_banner placeholder in slot 0, and the gallery still
	// keeps all 3 slots.
	assertEquals(R.drawable.default_banner, shadowOf(((ImageView) shots.getChildAt(0)).getDrawable()).getCreatedFromResId());
	assertEquals(3, shots.getChildCount());
	errors.stop(0);
    }

    @Test
    public void onceTheGameIsInstalledItsButtonReadsOpenAndLaunchesIt() throws Exception {
	// A controller is kept so that the test can pause and resume this same activity after
	// installing the game.
	ActivityController<GameDetailActivity> controller = Robolectric.buildActivity(GameDetailActivity.class,
		detailOf("com.example.shadowrunner")).setup();
	GameDetailActivity detail = controller.get();
	waitFor(() -> "Shadow Runner".equals(text(detail.findViewById(R.id.content), R.id.detail_info_name)));
	assertEquals(View.INVISIBLE, detail.findViewById(R.id.detail_download_text_open).getVisibility());

	// The package is installed and given a launcher entry only after the page has shown the
	// download state.
	install("com.example.shadowrunner", "Shadow Runner", 1, true);
	addLauncher("com.example.shadowrunner");
	// Only the pause/resume cycle makes the page look again, and after it the button switches from
	// download to open.
	controller.pause().resume();
	assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_download_text_open).getVisibility());
	assertEquals(View.INVISIBLE, detail.findViewById(R.id.detail_download_text_download).getVisibility());
	detail.findViewById(R.id.detail_download).performClick();
	events("169", 1);
	assertEquals("com.example.shadowrunner.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownGameShowsThePlayPageWhoseButtonLaunchesIt() throws Exception {
	// com.example.mine is not in the catalog, so the page shows the play view instead of the
	// detail content.
	install("com.example.mine", "Mine", 1, true);
	addLauncher("com.example.mine");
	GameDetailActivity detail = open(detailOf("com.example.mine"), GameDetailActivity.class);
	waitShown(detail, R.id.play);
	assertEquals(View.GONE, detail.findViewById(R.id.content).getVisibility());
	detail.findViewById(R.id.play).performClick();
	assertEquals("com.example.mine.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadOffersRetryAndRetryLoadsAgain() throws Exception {
	Intent intent = detailOf("com.example.shadowrunner");
	// The port is kept so the catalog server can come back at the same address the app already
	// uses.
	int port = URI.create(server.url()).getPort();
	// Stopping the server before the page opens makes the first load fail and brings up the retry
	// button.
	server.stop();
	GameDetailActivity detail = open(intent, GameDetailActivity.class);
	waitShown(detail, R.id.fragment_retry_button);

	server = CatalogServer.start(port);
	detail.findViewById(R.id.fragment_retry_button).performClick();
	waitFor(() -> "Shadow Runner".equals(text(detail.findViewById(R.id.content), R.id.detail_info_name)));
	// After a successful retry the retry view is no longer shown.
	assertFalse(detail.findViewById(R.id.fragment_retry).isShown());
    }
}
