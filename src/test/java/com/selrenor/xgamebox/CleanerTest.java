/*
 * Exercises the floating cleaner. This covers the ball window that appears with the main screen,
 * dragging it and snapping it to an edge, and dropping it on the target. It also covers the page a
 * tap opens, with its memory ring, toggles and shortcuts. Windows are found among the views held
 * by the shadow window manager, and touches are sent as MotionEvents so each view's own touch
 * handling runs. Most tests also wait for the stat events that an action sends to the server.
 */
package com.selrenor.xgamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenor.xgamebox.activity.AppManagerActivity;
import com.selrenor.xgamebox.activity.SearchActivity;
import com.selrenor.xgamebox.activity.SettingsActivity;
import com.selrenor.xgamebox.activity.StartActivity;
import com.selrenor.xgamebox.activity.XGameBoxActivity;
import com.selrenor.xgamebox.cleaner.DragFloatView;
import com.selrenor.xgamebox.cleaner.FloatPageView;
import com.selrenor.xgamebox.cleaner.FloatWindowManager;
import com.selrenor.xgamebox.util.AppConfig;
import com.selrenor.xgamebox.widgets.custom.RoundProgressBar;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class CleanerTest extends AppHost {
    private WindowManager windows() {
	return (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Returns the first window of that type, or null when none is added; tests use null to show
     * that a window was removed.
     */
    private <T extends View> T window(Class<T> type) {
	for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows())).getViews()) {
	    if (type.isInstance(view)) {
		return type.cast(view);
	    }
	}
	return null;
    }

    /**
     * Down time and event time are both now. obtain uses the given coordinates as the event's x
     * and y, and with no offset applied getRawX and getRawY return the same values.
     */
    private static void touch(View view, int action, float rawX, float rawY) {
	long now = SystemClock.uptimeMillis();
	MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
	view.dispatchTouchEvent(event);
	event.recycle();
    }

    /**
     * A down and an up at the same point with no move in between, so the view sees a tap and not a
     * drag.
     */
    private static void tap(View view) {
	touch(view, MotionEvent.ACTION_DOWN, 10, 100);
	touch(view, MotionEvent.ACTION_UP, 10, 100);
    }

    /**
     * The toast has its own view, and its text sits in R.id.msg.
     */
    private static String toastText() {
	return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void ballShowsWithTheMainScreenAndTheMenusFirstEntryTogglesIt() throws Exception {
	XGameBoxActivity main = enter(XGameBoxActivity.class);
	assertTrue(FloatWindowManager.getInstance().isShowing());
	assertNotNull(window(DragFloatView.class));

	main.findViewById(R.id.title_menu).performClick();
	View menu = main.findViewById(R.id.slide_menu);
	assertTrue(menu.isShown());
	// Opening the menu must send a 141 event whose popUpType is 1.
	assertEquals(1, new JSONObject(events("141", 1).get(0)).getInt("popUpType"));
	((android.view.ViewGroup) menu).getChildAt(0).performClick();
	assertFalse(FloatWindowManager.getInstance().isShowing());
	assertEquals(null, window(DragFloatView.class));
	((android.view.ViewGroup) menu).getChildAt(0).performClick();
	assertTrue(FloatWindowManager.getInstance().isShowing());

	main.findViewById(R.id.title_menu).performClick();
	main.findViewById(R.id.title_menu).performClick();
	// After two more taps on the menu button, the second 141 event must carry popUpType 2.
	assertEquals(2, new JSONObject(events("141", 2).get(1)).getInt("popUpType"));
    }

    @Test
    public void aDroppedBallSnapsToTheNearerEdgeAndKeepsItsPlaceAfterARestart() throws Exception {
	enter(XGameBoxActivity.class);
	DragFloatView ball = window(DragFloatView.class);
	// A drag from x 10 that is dropped at x 250 must snap to the right edge, at screenWidth less
	// 35 dp.
	touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
	touch(ball, MotionEvent.ACTION_MOVE, 250, 150);
	touch(ball, MotionEvent.ACTION_UP, 250, 150);
	WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
	assertEquals(AppConfig.screenWidth - AppConfig.dpToPx(35), params.x);
	events("221", 1);

	// A drag up and to the left moves the ball too, and is no tap.
	int below = params.y;
	touch(ball, MotionEvent.ACTION_DOWN, 250, 150);
	touch(ball, MotionEvent.ACTION_MOVE, 100, 60);
	touch(ball, MotionEvent.ACTION_UP, 100, 60);
	// A drop at x 100 must snap to the left edge, at 0, and the move up must lower y.
	assertEquals(0, params.x);
	assertTrue(params.y < below);
	// A drag opens no page, unlike a tap.
	assertEquals(null, window(FloatPageView.class));
	events("221", 2);
	int y = params.y;

	// Dropping the singletons makes getInstance build a new manager, so the x and y it reports
	// must have been kept outside the old instance.
	restartProcess();
	assertEquals(0, FloatWindowManager.getInstance().getDragLayoutParams().x);
	assertEquals(y, FloatWindowManager.getInstance().getDragLayoutParams().y);
    }

    @Test
    public void aBallDroppedOnTheTargetFreesMemoryAndThenTakesTouchesAgain() throws Exception {
	enter(XGameBoxActivity.class);
	DragFloatView ball = window(DragFloatView.class);
	touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
	// The drop lands 10 px above the bottom of AppConfig.tempRect, 150 px from the left.
	touch(ball, MotionEvent.ACTION_MOVE, 150, AppConfig.tempRect.height() - 10);
	touch(ball, MotionEvent.ACTION_UP, 150, AppConfig.tempRect.height() - 10);
	assertTrue(toastText().matches("Memory freed: \\d+ MB"));
	events("237", 1);

	// Runs the main looper one second ahead, so that the ball takes touches again by the time of
	// the tap.
	ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
	tap(ball);
	assertNotNull(window(FloatPageView.class));
	assertTrue(window(FloatPageView.class).isShown());
    }

    @Test
    public void theCleanerPageRingShowsTheMemoryInUseAndATouchOutsideHidesIt() throws Exception {
	// The first line of /proc/meminfo gives the total in kB. Times 1024 gives bytes, and a quarter
	// of that is set as available, so 75% is in use: with 8 GB total and 2 GB free, the ring
	// should read 75.
	String[] memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+");
	long total = Long.parseLong(memTotal[1]) * 1024;
	ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
	memory.availMem = total / 4;
	shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
	enter(XGameBoxActivity.class);
	tap(window(DragFloatView.class));

	FloatPageView page = window(FloatPageView.class);
	int percent = ((RoundProgressBar) page.findViewById(R.id.center_roundProgressBar)).getProgress();
	// One point either way allows for rounding.
	assertTrue("ring at " + percent, Math.abs(percent - 75) <= 1);
	assertEquals(percent + "%", text(page, R.id.digitalProgressBar));

	// Lets the page lay out before the panel's bottom edge is read.
	ShadowLooper.idleMainLooper();
	int panelBottom = page.getChildAt(0).getBottom();
	// A touch 10 px inside the panel keeps the page open; one 20 px below the panel hides it.
	touch(page, MotionEvent.ACTION_DOWN, 10, panelBottom - 10);
	touch(page, MotionEvent.ACTION_UP, 10, panelBottom - 10);
	assertTrue(page.isShown());
	touch(page, MotionEvent.ACTION_DOWN, 10, panelBottom + 20);
	touch(page, MotionEvent.ACTION_UP, 10, panelBottom + 20);
	assertFalse(page.isShown());
    }

    @Test
    public void eachToggleChangesItsSettingAndItsIcon() throws Exception {
	// Known starting states, with manual brightness at 100, auto-rotate off, normal ringer and
	// wifi on, so each toggle has one expected next state.
	Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 0);
	Settings.System.putInt(app.getContentResolver(), "screen_brightness", 100);
	Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 0);
	AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	wifi.setWifiEnabled(true);
	enter(XGameBoxActivity.class);
	tap(window(DragFloatView.class));
	FloatPageView page = window(FloatPageView.class);

	page.findViewById(R.id.feat_wifi).performClick();
	assertFalse(wifi.isWifiEnabled());
	assertIcon(page, R.id.feat_wifi_image, R.drawable.desk_page_wifi_off);
	page.findViewById(R.id.feat_light).performClick();
	// From brightness 100, one tap must give 190 and the 75 icon.
	assertEquals(190, Settings.System.getInt(app.getContentResolver(), "screen_brightness"));
	assertIcon(page, R.id.feat_light_image, R.drawable.desk_page_light_75);
	// The platform offers no way to switch mobile data, so it stays off and its icon says so.
	page.findViewById(R.id.feat_data).performClick();
	assertIcon(page, R.id.feat_data_image, R.drawable.desk_page_data_off);
	page.findViewById(R.id.feat_ring).performClick();
	assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	assertIcon(page, R.id.feat_ring_image, R.drawable.desk_page_ring_silent);
	page.findViewById(R.id.feat_orientation).performClick();
	assertEquals(1, Settings.System.getInt(app.getContentResolver(), "accelerometer_rotation"));
	assertIcon(page, R.id.feat_orientation_image, R.drawable.desk_page_orientation_on);
	// Each of the five toggles must send its own event type, and each type is awaited once.
	for (String event : new String[] { "226", "227", "228", "229", "230" }) {
	    events(event, 1);
	}
    }

    /**
     * Compares the resource id that the shown drawable was created from.
     */
    private static void assertIcon(View page, int id, int drawable) {
	assertEquals(drawable, shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theCleanerPageShortcutsOpenTheirScreens() throws Exception {
	enter(XGameBoxActivity.class);
	// ids and screens match by index: each shortcut must start the screen at its index and close
	// the page.
	int[] ids = { R.id.settings, R.id.search, R.id.installed, R.id.feature };
	Class<?>[] screens = { SettingsActivity.class, SearchActivity.class, AppManagerActivity.class, StartActivity.class };
	for (int i = 0; i < ids.length; i++) {
	    // The page is opened again each round, because every shortcut tap hides it.
	    tap(window(DragFloatView.class));
	    FloatPageView page = window(FloatPageView.class);
	    page.findViewById(ids[i]).performClick();
	    assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	    assertFalse(page.isShown());
	}
	// Waits until at least one event of type 225 has arrived.
	events("225", 1);
    }
}
