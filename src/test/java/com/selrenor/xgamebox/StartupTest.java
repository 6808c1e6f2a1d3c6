/*
 * Robolectric tests of app start-up that use the server, waits and activity launching inherited
 * from AppHost. They check three things: entering the main screen after the start-up settings
 * request, the start screen's retry when there is no network, and the heartbeat events sent on a
 * short interval.
 */
package com.selrenor.xgamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.selrenor.xgamebox.activity.StartActivity;
import com.selrenor.xgamebox.activity.XGameBoxActivity;
import com.selrenor.xgamebox.common.ChannelProvider;
import com.selrenor.xgamebox.widgets.tabs.TabStrip;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

public class StartupTest extends AppHost {
    @Test
    public void startLoadsTheSettingsWithTheCommonParametersAndEntersTheMainScreen() throws Exception {
	XGameBoxActivity main = enter(XGameBoxActivity.class);

	TabStrip tabs = main.findViewById(R.id.tab_strip);
	assertEquals("Home", tabs.getTabView(0).getText().toString());
	assertEquals("Classics", tabs.getTabView(2).getText().toString());
	// The first recorded request must be the start-up settings request, type "123", so no other
	// request may come before it.
	String[] startup = server.requests().get(0);
	assertEquals("123", startup[0]);
	// The third element of a recorded request holds the common parameters as JSON text.
	JSONObject cparam = new JSONObject(startup[2]);
	assertEquals("xgamebox-1", cparam.getString("vid"));
	assertEquals("", cparam.getString("userCountry"));
	// Only a positive value passes, so the app must report some network type under Robolectric's
	// default connectivity.
	assertTrue(cparam.getInt("nettype") > 0);
	// The hot keywords arrive after the main screen is up, so this polls until they do instead of
	// asserting once.
	waitFor(() -> ChannelProvider.getInstance().getHotKeywords().contains("ninja"));
    }

    @Test
    public void withoutNetworkOrCachedSettingsStartSendsNothingAndOffersRetry() throws Exception {
	ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	// A null active network makes the device look offline to the app.
	shadowOf(cm).setActiveNetworkInfo(null);
	StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
	waitShown(start, R.id.start_retry);
	assertEquals(View.GONE, start.findViewById(R.id.start_enter).getVisibility());
	// With no connection, not even the start-up settings request may reach the server.
	assertTrue(server.requests().isEmpty());

	// A connected Wi-Fi network is restored before the retry tap, so the second attempt can load
	// and reveal Enter.
	shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
		ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	start.findViewById(R.id.start_retry).performClick();
	waitShown(start, R.id.start_enter);
    }

    @Test
    public void heartbeatReportsTheBallEveryHeartTime() throws Exception {
	// Shortens the heartbeat interval so that two beats are recorded within the wait.
	ChannelProvider.getInstance().updateHeartTime(1);
	List<String> beats = events("236", 2);
	JSONObject beat = new JSONObject(beats.get(1));
	assertTrue(beat.has("dragx") && beat.has("dragy") && beat.has("count"));
	assertFalse(beat.getBoolean("show"));
    }
}
