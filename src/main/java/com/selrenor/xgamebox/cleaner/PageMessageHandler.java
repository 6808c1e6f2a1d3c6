/*
 * Carries out the scan steps on the page's thread: 0 starts a scan, 1 shows the result view with a
 * toast and animates it with a top centred on the ring, 2 animates it again with 0, and 3 hides
 * both result views and clears scanning.
 */
package com.selrenor.xgamebox.cleaner;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.util.ToastUtils;

final class PageMessageHandler extends Handler {
	final FloatPageView owner;

	PageMessageHandler(FloatPageView owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.startScan();
			break;
		case 1:
			if (owner.percentDelta == 0) {
				ToastUtils.showToastResource(R.string.clear_result_best, -1);
				owner.bestIcon.setVisibility(View.VISIBLE);
				// scrollOffset is taken before animating so the content keeps its distance below
				// the result view; the centred top for ring top 100, ring height 300 and icon
				// height 60 is 100 + 120 = 220.
				owner.scrollOffset = owner.contentLayout.getTop() - owner.bestIcon.getTop();
                PageFloatViewWrapper.animateResultViews(owner, owner.progressRing.getTop() + (owner.progressRing.getHeight() - owner.bestIcon.getHeight()) / 2);
			} else {
				// The @@ marker in the resource string is replaced by the delta, and the label
				// shows it with a minus sign, e.g. -12%.
				ToastUtils.showToastWithIcon(owner.getResources().getString(R.string.clear_result).replace("@@", "" + owner.percentDelta), -1);
				owner.percentLabel.setVisibility(View.VISIBLE);
				owner.percentLabel.setText("-" + owner.percentDelta + "%");
				owner.scrollOffset = owner.contentLayout.getTop() - owner.percentLabel.getTop();
				PageFloatViewWrapper.animateResultViews(owner, owner.progressRing.getTop() + (owner.progressRing.getHeight() - owner.percentLabel.getHeight()) / 2);
			}
			break;
		case 2:
			if (owner.percentDelta == 0) {				
				// Recomputed from the views' current tops before the second animation.
				owner.scrollOffset = owner.contentLayout.getTop() - owner.bestIcon.getTop();			   
				PageFloatViewWrapper.animateResultViews(owner, 0);
			} else {
				owner.scrollOffset = owner.contentLayout.getTop() - owner.percentLabel.getTop();			   
				PageFloatViewWrapper.animateResultViews(owner, 0);
			}
			break;
		case 3:
			owner.bestIcon.setVisibility(View.INVISIBLE);
			owner.percentLabel.setVisibility(View.INVISIBLE);
			owner.scanning = false;
			break;
		}
	}
}
