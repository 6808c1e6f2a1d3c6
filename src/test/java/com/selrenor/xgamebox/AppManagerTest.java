/*
 * Drives the app manager screen, reached from the main screen, after installing packages into the
 * shadow package manager. The installed page must list only the game packages, launch a game that
 * has a launcher screen, and send an uninstall for another. The APK page must group the files
 * found in a folder by whether their package is installed, mark newer, older and broken files,
 * precheck some of them, and delete the checked ones.
 */
package com.selrenor.xgamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrenor.xgamebox.activity.AppManagerActivity;
import com.selrenor.xgamebox.activity.XGameBoxActivity;
import com.selrenor.xgamebox.adapter.ListRow;
import com.selrenor.xgamebox.widgets.tabs.TabStrip;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;

public class AppManagerTest extends AppHost {
    /**
     * Set only by the APK test; removeFolder skips cleanup when it is null.
     */
    private File folder;

    /**
     * Enters from the launcher, taps the manager button in the title bar, and builds the screen
     * that the tap started.
     */
    private AppManagerActivity openManager() throws Exception {
	XGameBoxActivity main = enter(XGameBoxActivity.class);
	main.findViewById(R.id.title_manager).performClick();
	return follow(main, AppManagerActivity.class);
    }

    @Test
    public void installedPageListsTheGamesLaunchesOneAndUninstallsAnother() throws Exception {
	install("com.example.gemcascade", "Gem Cascade", 5, true);
	install("com.example.turbotrack", "Turbo Track", 7, true);
	install("com.example.notes", "Notes", 1, false);
	// Only Gem Cascade gets a launcher screen, so tapping its row has a Main screen to start.
	addLauncher("com.example.gemcascade");

	AppManagerActivity manager = openManager();
	// The adapter's count includes the list footer, so one less gives the games: two, because
	// Notes is not a game.
	ListView games = list(page(manager, 0), 2);
	assertEquals(2, games.getAdapter().getCount() - 1);
	// The row order is not fixed, so this finds which of rows 0 and 1 holds Gem Cascade; 1 - gem
	// is then Turbo Track's row.
	int gem = "Gem Cascade".equals(text(row(games, 0), R.id.list_item_name)) ? 0 : 1;
	row(games, gem).findViewById(R.id.list_item_area).performClick();
	assertEquals("com.example.gemcascade.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

	row(games, 1 - gem).findViewById(R.id.list_item_action).performClick();
	Intent uninstall = shadowOf(app).getNextStartedActivity();
	assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
	assertEquals("package:com.example.turbotrack", uninstall.getDataString());
	// Waits until at least one event of type 185 has reached the server.
	events("185", 1);
    }

    @Test
    public void apkPageGroupsTheFoundFilesAndDeletesTheCheckedOnes() throws Exception {
	// nanoTime gives each run a folder of its own.
	folder = new File("/sdcard/xgamebox-test-" + System.nanoTime());
	folder.mkdirs();
	for (String name : new String[] { "same", "old", "new", "unknown", "broken" }) {
	    Files.copy(Paths.get("src/test/resources/apk/" + name + ".apk"), new File(folder, name + ".apk").toPath());
	}
	// Versions 5, 7 and 4 are what the files are compared with, giving the same, older and newer
	// marks expected below.
	install("com.example.gemcascade", "Gem Cascade", 5, true);
	install("com.example.turbotrack", "Turbo Track", 7, true);
	install("com.example.ninjaleap", "Ninja Leap", 4, true);

	AppManagerActivity manager = openManager();
	((TabStrip) manager.findViewById(R.id.tab_strip)).getTabView(1).performClick();
	View apks = page(manager, 1);
	ListView list = apks.findViewById(R.id.apk_list);
	waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
	// Installed: Gem Cascade (same), Ninja Leap (newer file), Turbo Track (older file);
	// not installed: Unknown Racer and the broken file.
	String[] names = { null, "Gem Cascade", "Ninja Leap", "Turbo Track", null, "Unknown Racer", "broken.apk" };
	// The same, older and broken files start checked, while the newer file and the uninstalled one
	// do not.
	boolean[] checked = { false, true, false, true, false, false, true };
	int[] marks = { 0, 0, R.drawable.management_ic_new, R.drawable.management_ic_old, 0, 0, R.drawable.management_ic_broken };
	assertEquals(names.length, list.getAdapter().getCount());
	for (int i = 0; i < names.length; i++) {
	    // Rows are built through the adapter rather than taken from the list's children, so rows
	    // that are off screen are checked too.
	    View row = list.getAdapter().getView(i, null, list);
	    if (names[i] == null) {
		assertEquals(i == 0 ? "Installed" : "Not installed", text(row, R.id.list_item_name));
		continue;
	    }
	    assertEquals(names[i], text(row, R.id.list_item_name));
	    assertEquals(names[i], checked[i], ((CheckBox) row.findViewById(R.id.list_item_check)).isChecked());
	    ImageView mark = row.findViewById(R.id.list_item_state);
	    assertEquals(names[i], marks[i] != 0, mark.getVisibility() == View.VISIBLE);
	    if (marks[i] != 0) {
		assertEquals(marks[i], shadowOf(mark.getDrawable()).getCreatedFromResId());
	    }
	}
	// The three checked files together come to 1.11 KB.
	assertEquals("Checked: 3 (1.11 KB)", text(apks, R.id.apk_checked));

	apks.findViewById(R.id.apk_delete).performClick();
	assertFalse(new File(folder, "same.apk").exists() || new File(folder, "old.apk").exists() || new File(folder, "broken.apk").exists());
	assertTrue(new File(folder, "new.apk").exists() && new File(folder, "unknown.apk").exists());
	// Seven rows less the three deleted files leaves 4: both headers, Ninja Leap and Unknown
	// Racer.
	assertEquals(4, list.getAdapter().getCount());
	assertFalse(((ListRow) list.getAdapter().getItem(1)).checked);
	assertEquals("Checked: 0 (0.00 KB)", text(apks, R.id.apk_checked));
    }

    @After
    public void removeFolder() {
	if (folder != null) {
	    // The files go first, because File.delete removes only an empty directory.
	    for (File file : folder.listFiles()) {
		file.delete();
	    }
	    folder.delete();
	    // The parent folder is removed only if it is empty.
	    folder.getParentFile().delete();
	}
    }
}
