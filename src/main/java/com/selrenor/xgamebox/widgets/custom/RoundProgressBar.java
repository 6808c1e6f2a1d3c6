/*
 * Draws a faint full ring and, over it, a green arc for the progress.
 */
package com.selrenor.xgamebox.widgets.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc shows a progress from 0 to 100, starting at the top and running clockwise.
 */
public final class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
	super(context, attrs);
	paint.setStyle(Paint.Style.STROKE);
    }

    public final int getProgress() {
	return progress;
    }

    public final void setProgress(int progress) {
	// Clamped to 0..100: 150 is stored as 100 and -5 as 0.
	this.progress = Math.max(0, Math.min(100, progress));
	invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
	// A twelfth of the smaller side, for example 10 for 120 px; the oval is inset by that width so
	// the stroke is not clipped.
	float stroke = Math.min(getWidth(), getHeight()) / 12f;
	paint.setStrokeWidth(stroke);
	oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
	paint.setColor(0x33FFFFFF);
	canvas.drawOval(oval, paint);
	paint.setColor(0xFF4CD964);
	// -90 degrees is the top, and each percent is 3.6 degrees: 25 sweeps 90 degrees and 100 a full
	// circle.
	canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
