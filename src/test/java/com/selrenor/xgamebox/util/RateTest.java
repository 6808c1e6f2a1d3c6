/*
 * Robolectric test of the rating prompt. It makes the prompt due at once through the served
 * settings, then taps each of its three buttons in turn, reopening the prompt with RateDialog
 * between taps. It checks that each tap closes the dialog and has the expected effect on the stop
 * flag and the started activity.
 */
package com.selrenor.xgamebox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;

import com.selrenor.xgamebox.AppHost;
import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.activity.XGameBoxActivity;
import com.selrenor.xgamebox.common.ChannelProvider;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RateTest extends AppHost {
    /**
     * Waits for a showing dialog that is a different instance from previous, so a dialog that is
     * still the latest from the last step is not taken again; null accepts the first one.
     */
    private AlertDialog nextDialog(AlertDialog previous) throws Exception {
	waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void ratePromptShowsOnTheMainScreenAndItsButtonsDoWhatTheySay() throws Exception {
	// The served start-up settings carry a rate_time of 0 from here on, before the app requests
	// them.
	server.catalog().getJSONObject("startup").put("rate_time", 0);
	ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
	task.topActivity = new ComponentName(app, XGameBoxActivity.class);
	// The activity manager reports XGameBoxActivity as the top task for the rest of the test.
	shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	XGameBoxActivity main = enter(XGameBoxActivity.class);

	AlertDialog later = nextDialog(null);
	// Exactly one event of type "205" must be recorded once the prompt has shown.
	events("205", 1);
	later.getWindow().findViewById(R.id.later).performClick();
	assertFalse(later.isShowing());
	// "Later" only closes the prompt, so prompting stays enabled.
	assertFalse(ChannelProvider.getInstance().isRateStopped());

	new RateDialog(main).run();
	AlertDialog noRemind = nextDialog(later);
	noRemind.getWindow().findViewById(R.id.noremind).performClick();
	assertFalse(noRemind.isShowing());
	assertTrue(ChannelProvider.getInstance().isRateStopped());
	// "No remind" stops prompting and opens nothing.
	assertNull(shadowOf(app).getNextStartedActivity());

	new RateDialog(main).run();
	AlertDialog rate = nextDialog(noRemind);
	rate.getWindow().findViewById(R.id.rateme).performClick();
	assertFalse(rate.isShowing());
	// "Rate me" opens the market page of the app's own package.
	assertEquals("market://details?id=com.selrenor.xgamebox", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
