package com.selrenor.xgamebox.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.util.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The user's settings and the small lists kept between runs, in the app's preferences.
 */
public final class ChannelProvider {
    private static ChannelProvider instance;
    private SharedPreferences prefs;

    private ChannelProvider() {
	// Takes the preferences from the application object, so this process-wide instance holds no
	// activity.
	prefs = XGameBoxApplication.app.getSharedPreferences("xgamebox", Context.MODE_PRIVATE);
    }

    public static synchronized ChannelProvider getInstance() {
	if (instance == null) {
	    instance = new ChannelProvider();
	}
	return instance;
    }

    /**
     * The country code the user picked in settings, sent as userCountry; empty until one is picked.
     */
    public final String getChannel() {
	return prefs.getString("channel", "");
    }

    public final void setChannel(String countryCode) {
	// commit() writes to disk on the calling thread before returning; its success result is not
	// checked.
	prefs.edit().putString("channel", countryCode).commit();
    }

    /**
     * Where the floating ball was last dropped; at first the left edge, a third of the way down.
     */
    public final int[] getFloatPosition() {
	// Before any save, x is 0 and y is a third of the screen height; for example, 1920 gives 640.
	return new int[] { prefs.getInt("float_x", 0), prefs.getInt("float_y", AppConfig.screenHeight / 3) };
    }

    public final void saveFloatPosition(int x, int y) {
	prefs.edit().putInt("float_x", x).putInt("float_y", y).commit();
    }

    public final ArrayList getHotKeywords() {
	return readList("hot_keywords");
    }

    public final void saveHotKeywords(ArrayList keywords) {
	saveList("hot_keywords", keywords);
    }

    /**
     * Newest keyword first, in the order saveSearchHistory was given.
     */
    public final ArrayList getSearchHistory() {
	return readList("search_history");
    }

    public final void saveSearchHistory(ArrayList history) {
	saveList("search_history", history);
    }

    public final int getReportState() {
	return prefs.getInt("report_state", 0);
    }

    /**
     * Seconds between two heartbeat reports, from the start-up settings.
     */
    public final int getHeartTime() {
	// Until updateHeartTime is called, this is 600 seconds, which is ten minutes.
	return prefs.getInt("heart_time", 600);
    }

    public final void updateHeartTime(int seconds) {
	prefs.edit().putInt("heart_time", seconds).commit();
    }

    /**
     * True once the user rated the app or asked not to be reminded.
     */
    public final boolean isRateStopped() {
	return prefs.getBoolean("rate_stopped", false);
    }

    public final void stopRate() {
	prefs.edit().putBoolean("rate_stopped", true).commit();
    }

    /**
     * A missing key reads as "[]", giving an empty list. If the stored text fails to parse, the
     * list comes back empty or holds only the entries read before the failure.
     */
    private ArrayList readList(String key) {
	ArrayList list = new ArrayList();
	try {
	    JSONArray array = new JSONArray(prefs.getString(key, "[]"));
	    for (int i = 0; i < array.length(); i++) {
		list.add(array.getString(i));
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return list;
    }

    private void saveList(String key, ArrayList list) {
	// Stored as JSON array text so that readList can parse it back, one string per entry.
	prefs.edit().putString(key, new JSONArray(list).toString()).commit();
    }
}
