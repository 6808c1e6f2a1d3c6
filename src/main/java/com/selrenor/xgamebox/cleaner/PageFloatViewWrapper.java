package com.selrenor.xgamebox.cleaner;

import android.animation.ValueAnimator;

/**
 * Animations of the cleaner page: the ring and its percent text moving to a value, and the result
 * views sliding to a top position. Each animation takes its starting value when it starts, so one
 * can follow another.
 */
public final class PageFloatViewWrapper implements ValueAnimator.AnimatorUpdateListener {
    private final FloatPageView page;
    private final boolean progress;
    private final int target;
    /**
     * MIN_VALUE marks that the start value has not been read yet.
     */
    private int from = Integer.MIN_VALUE;

    private PageFloatViewWrapper(FloatPageView page, boolean progress, int target) {
	this.page = page;
	this.progress = progress;
	this.target = target;
    }

    private static void start(PageFloatViewWrapper wrapper, long duration, long delay) {
	ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
	animator.setDuration(duration);
	animator.setStartDelay(delay);
	animator.addUpdateListener(wrapper);
	animator.start();
    }

    public static void animateProgress(FloatPageView page, int target, long duration, long delay) {
	start(new PageFloatViewWrapper(page, true, target), duration, delay);
    }

    public static void animateResultViews(FloatPageView page, int top) {
	// Result views always slide for 500 ms with no delay.
	start(new PageFloatViewWrapper(page, false, top), 500, 0);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
	// The start is read on the first frame, after any start delay, so the animation continues from
	// where the previous one left off.
	if (from == Integer.MIN_VALUE) {
	    from = progress ? page.getMemory() : page.getResultTop();
	}
	// For example, going from 20 to 80 at fraction 0.5 gives 20 + 30 = 50.
	int value = from + Math.round((target - from) * animation.getAnimatedFraction());
	if (progress) {
	    page.getRoundProgressBar().setProgress(value);
	    page.getDigitalText().setText(value + "%");
	} else {
	    page.layoutResultViews(value);
	}
    }
}
