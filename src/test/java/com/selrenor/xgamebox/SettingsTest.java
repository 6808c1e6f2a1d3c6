/*
 * Robolectric tests for the settings screen, which is opened from the main screen's settings
 * button. They check that picking a country changes the main tabs right away and after a process
 * restart, and that the startup request carries the new country. They also cover the update check,
 * which offers a download for a newer version or shows a toast otherwise, and the list of ignored
 * updates, which is filled from stored preferences and lets a row be removed.
 */
package com.selrenor.xgamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selrenor.xgamebox.activity.SettingsActivity;
import com.selrenor.xgamebox.activity.XGameBoxActivity;
import com.selrenor.xgamebox.common.ChannelProvider;
import com.selrenor.xgamebox.core.IgnoreManager;
import com.selrenor.xgamebox.widgets.tabs.TabStrip;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppHost {
    private SettingsActivity openSettings(XGameBoxActivity main) throws Exception {
	main.findViewById(R.id.title_settings).performClick();
	return follow(main, SettingsActivity.class);
    }

    private static String firstTab(XGameBoxActivity main) {
	return ((TabStrip) main.findViewById(R.id.tab_strip)).getTabView(0).getText().toString();
    }

    @Test
    public void choosingAnotherCountryShowsItsTabsNowAndAfterARestart() throws Exception {
	// The channel is set before the main screen starts, so its first tab shows the Brazilian
	// label.
	ChannelProvider.getInstance().setChannel("BR");
	ActivityController<XGameBoxActivity> main = enterScreen(XGameBoxActivity.class);
	assertEquals("Início", firstTab(main.get()));
	SettingsActivity settings = openSettings(main.get());
	ListView countries = countries(settings);
	// Row 1 of the country list is BR and is checked; row 0 is not.
	assertTrue(((CheckBox) countries.getAdapter().getView(1, null, countries).findViewById(R.id.checkbox)).isChecked());
	assertFalse(((CheckBox) countries.getAdapter().getView(0, null, countries).findViewById(R.id.checkbox)).isChecked());

	countries.getAdapter().getView(2, null, countries).performClick();
	// The event carries the old country code and the newly chosen one.
	JSONObject event = new JSONObject(events("202", 1).get(0));
	assertEquals("BR", event.getString("countryCode"));
	assertEquals("DE", event.getString("selCountryCode"));
	settings.finish();
	// Restarting the main activity makes it start a fresh copy of itself, which already shows the
	// German tab label.
	main.pause().stop().restart();
	assertEquals("Start", firstTab(follow(main.get(), XGameBoxActivity.class)));

	restartProcess();
	assertEquals("Start", firstTab(enter(XGameBoxActivity.class)));
	// Element 2 of the last recorded request parses as JSON and must name DE as userCountry.
	String[] startup = server.requests().get(server.requests().size() - 1);
	assertEquals("DE", new JSONObject(startup[2]).getString("userCountry"));
    }

    @Test
    public void updateCheckOffersTheNewerVersionOrSaysThisIsTheLatest() throws Exception {
	SettingsActivity settings = openSettings(enter(XGameBoxActivity.class));
	settings.findViewById(R.id.settings_update).performClick();
	waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
	assertEquals(server.catalog().getJSONObject("update").getString("updateMsg"),
		((TextView) update.findViewById(android.R.id.message)).getText().toString());
	update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
	// The positive button opens a download URL ending in /dl/xgamebox.apk.
	assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("/dl/xgamebox.apk"));

	// With versionCode 1 the catalog no longer offers a newer version, so a second check shows a
	// toast instead of a dialog.
	server.catalog().getJSONObject("update").put("versionCode", 1);
	settings.findViewById(R.id.settings_update).performClick();
	waitFor(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ignoredUpdatesListTheInstalledIgnoredAppsAndRemoveOne() throws Exception {
	install("com.example.gemcascade", "Gem Cascade", 5, true);
	install("com.example.notes", "Notes", 1, false);
	// commit writes the set synchronously before settings opens; com.example.gone is not installed
	// and so must not appear in the list.
	app.getSharedPreferences("ignore", Context.MODE_PRIVATE).edit()
		.putStringSet("packages", new HashSet<>(Arrays.asList("com.example.notes", "com.example.gone"))).commit();
	SettingsActivity settings = openSettings(enter(XGameBoxActivity.class));
	ListView ignored = settings.findViewById(R.id.settings_ignore_list);
	waitFor(() -> ignored.getAdapter() != null && ignored.getChildCount() == 1);
	assertEquals("Notes", text(ignored.getChildAt(0), R.id.list_item_name));

	ignored.getChildAt(0).findViewById(R.id.list_item_action).performClick();
	// Removing the only row empties the list and clears the package from IgnoreManager.
	assertEquals(0, ignored.getAdapter().getCount());
	assertFalse(IgnoreManager.isIgnored("com.example.notes"));
    }
}
