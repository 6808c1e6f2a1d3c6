package com.selrenor.xgamebox.activity;

import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.common.ChannelProvider;

/**
 * Calls ApiClient.reportStats once every heart time, off the main thread.
 */
final class HeartbeatRunnable implements Runnable {
    @Override
    public final void run() {
	while (true) {
	    try {
		// Read on every round, so a new heart time from the start-up settings applies.
		Thread.sleep(ChannelProvider.getInstance().getHeartTime() * 1000L);
		ApiClient.getInstance().reportStats();
	    } catch (InterruptedException e) {
		return;
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }
}
