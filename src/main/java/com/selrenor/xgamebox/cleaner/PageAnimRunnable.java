/*
 * Runs on the worker thread that startScan creates and posts scan steps 1, 2 and 3 to the page's
 * handler at 1.5s, 3s and 3.5s; an interruption skips the remaining steps.
 */
package com.selrenor.xgamebox.cleaner;

final class PageAnimRunnable implements Runnable {
	final FloatPageView owner;

	PageAnimRunnable(FloatPageView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {			
			Thread.sleep(1500L);
			owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(1));
			Thread.sleep(1500L);
			owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(2));
			Thread.sleep(500L);
			owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(3));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
