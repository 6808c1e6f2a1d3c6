package com.selrenor.xgamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrenor.xgamebox.activity.StartActivity;
import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import stub.server.CatalogServer;

/**
 * Runs each test against a fresh catalogue server stand-in, as a fresh process would: the app's
 * singletons are dropped, and the permissions a user grants are granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected CatalogServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
	// A fresh server per test, so requests and events from earlier tests never count.
	server = CatalogServer.start(0);
	System.setProperty("xgamebox.server", server.url());
	app = RuntimeEnvironment.getApplication();
	shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	ShadowSettings.setCanDrawOverlays(true);
	// The activity list is static and outlives a test. It is cleared so no screen from an earlier
	// test is held.
	XGameBoxApplication.activityList.clear();
	// Each test starts with none of the singletons left over from the test before.
	restartProcess();
    }

    @After
    public void stopHost() {
	server.stop();
    }

    /**
     * Drops what a new process would not have: the app's singletons.
     */
    protected static void restartProcess() throws Exception {
	for (String name : new String[] { "api.ApiClient", "common.ChannelProvider", "core.IgnoreManager",
		"cleaner.FloatWindowManager", "cleaner.SystemCleaner" }) {
	    // Each named class must have a static field called instance. A missing one throws and
	    // fails the setup.
	    Field field = Class.forName("com.selrenor.xgamebox." + name).getDeclaredField("instance");
	    field.setAccessible(true);
	    field.set(null, null);
	}
    }

    /**
     * Lets the main thread and the loads run until the condition holds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
	// At most 400 rounds of 25 ms, about 10 s in all, before the test fails.
	for (int i = 0; i < 400; i++) {
	    // Runs the main thread's due tasks first, so results posted there are seen by the check.
	    ShadowLooper.idleMainLooper();
	    if (condition.call()) {
		return;
	    }
	    // Gives loads on other threads real time to finish.
	    Thread.sleep(25);
	}
	fail("timed out");
    }

    protected static void waitShown(Activity activity, int id) throws Exception {
	waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
    }

    /**
     * The param texts of the stat events of type t, once at least count arrived.
     */
    protected List<String> events(String t, int count) throws Exception {
	// Returns every event of that type, which may be more than count.
	waitFor(() -> server.events(t).size() >= count);
	return server.events(t);
    }

    /**
     * True once a request of type t whose param holds the given text was received.
     */
    protected boolean requested(String t, String param) {
	return requests(t, param) > 0;
    }

    /**
     * How many requests of type t whose param holds the given text were received.
     */
    protected int requests(String t, String param) {
	int count = 0;
	for (String[] request : server.requests()) {
	    // request[0] is the type and request[1] the param text. A param matches when it holds the
	    // text anywhere.
	    count += request[0].equals(t) && request[1].contains(param) ? 1 : 0;
	}
	return count;
    }

    /**
     * Starts the screen that the given activity started last.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
	return open(shadowOf(from).getNextStartedActivity(), type);
    }

    protected static <T extends Activity> T open(Intent intent, Class<T> type) throws Exception {
	assertNotNull("no screen was started", intent);
	// Fails by naming both classes, rather than leaving a mismatch to surface later.
	if (!type.getName().equals(intent.getComponent().getClassName())) {
	    fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
	}
	// setup drives the screen through create, start and resume.
	T activity = Robolectric.buildActivity(type, intent).setup().get();
	// Runs the work those callbacks posted.
	ShadowLooper.idleMainLooper();
	return activity;
    }

    /**
     * The view of page i of a tabbed screen's pager.
     */
    protected static View page(FragmentActivity activity, int i) throws Exception {
	// The tag FragmentPagerAdapter gives page i of the pager with id R.id.pager. It exists only
	// once the page has been made.
	waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i) != null);
	return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
    }

    /**
     * The list of a page, once it holds at least count rows.
     */
    protected static ListView list(View page, int count) throws Exception {
	ListView list = (ListView) ((PullToRefreshListView) page.findViewById(R.id.fragment_list)).getRefreshableView();
	// Also waits for a laid-out row, so that row() finds views.
	waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count && list.getChildCount() > 0);
	return list;
    }

    /**
     * Scrolls the list of a page to its end, as a user's fling that comes to rest there.
     */
    protected static void pull(View page) throws Exception {
	PullToRefreshListView pull = page instanceof PullToRefreshListView ? (PullToRefreshListView) page
		: (PullToRefreshListView) page.findViewById(R.id.fragment_list);
	ListView list = (ListView) pull.getRefreshableView();
	// The second-last position is the last real row, because the footer comes last. That row being
	// in sight is what the view checks for.
	list.setSelection(list.getCount() - 2);
	waitFor(() -> list.getLastVisiblePosition() >= list.getCount() - 2);
	// Reported directly, as a fling coming to rest would report it.
	pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Taps the settings' country entry and returns the list of the dialog it opens.
     */
    protected static ListView countries(Activity settings) throws Exception {
	settings.findViewById(R.id.settings_country).performClick();
	waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	// The dialog's custom view holds the list as its first child.
	return (ListView) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom)).getChildAt(0);
    }

    protected static View row(ListView list, int position) {
	// The position counts in adapter rows. Its view must be in sight, or this returns null.
	return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String text(View parent, int id) {
	return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Installs a package as the device's package manager would hold it.
     */
    protected void install(String packageName, String label, int versionCode, boolean game) {
	PackageInfo info = new PackageInfo();
	info.packageName = packageName;
	info.versionCode = versionCode;
	// The version name is "v" plus the code, e.g. v5.
	info.versionName = "v" + versionCode;
	info.applicationInfo = new ApplicationInfo();
	info.applicationInfo.packageName = packageName;
	info.applicationInfo.nonLocalizedLabel = label;
	info.applicationInfo.category = game ? ApplicationInfo.CATEGORY_GAME : ApplicationInfo.CATEGORY_UNDEFINED;
	shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Gives an installed package a launcher screen named Main.
     */
    protected void addLauncher(String packageName) {
	ResolveInfo launcher = new ResolveInfo();
	launcher.activityInfo = new ActivityInfo();
	launcher.activityInfo.packageName = packageName;
	launcher.activityInfo.name = packageName + ".Main";
	// Resolves only a launcher intent limited to this package.
	shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
		.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    /**
     * Starts the app at its launcher and taps Enter once the start-up settings are loaded.
     */
    protected <T extends Activity> T enter(Class<T> type) throws Exception {
	return enterScreen(type).get();
    }

    protected <T extends Activity> ActivityController<T> enterScreen(Class<T> type) throws Exception {
	StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
	// Waits until Enter is shown.
	waitShown(start, R.id.start_enter);
	start.findViewById(R.id.start_enter).performClick();
	Intent intent = shadowOf(start).getNextStartedActivity();
	// The screen that Enter leads to must be the one asked for.
	assertEquals(type.getName(), intent.getComponent().getClassName());
	// Returns the controller, so a test can drive the screen's later lifecycle.
	return Robolectric.buildActivity(type, intent).setup();
    }
}
