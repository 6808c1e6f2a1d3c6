package com.selrenor.xgamebox.activity;

import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.common.ChannelProvider;

/**
 * Calls ApiClient.reportStats once every heart time, off the main thread.
 */
final class HeartbeatRunnable implements Runnable {
    @Override
    public final void run() {
	// Polls once a second until the thread is interrupted. Other errors are printed and the loop
	// goes on.
	while (true) {
	    try {
		Thread.sleep(1000);
		// The heart time is read on every round, so a new one from the start-up settings applies.
		if (System.currentTimeMillis() - XGameBoxApplication.lastReportTime >= ChannelProvider.getInstance().getHeartTime() * 1000L) {
		    ApiClient.getInstance().reportStats();
		}
	    } catch (InterruptedException e) {
		// An interrupt is the only way out of the loop.
		return;
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }
}
