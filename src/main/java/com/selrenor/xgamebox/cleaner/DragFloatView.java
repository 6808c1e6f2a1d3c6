/*
 * Draws a draggable floating ball that shows the used-memory percentage and moves its own window
 * as the finger moves. onTouchEvent does all the work: it turns raw touch points into window
 * coordinates, uses a 5px threshold to tell a click from a drag, and switches between a dragging
 * look and a hidden look when FloatWindowManager reports the finger over its target area. A drop
 * outside the target snaps the ball to the nearer side edge and saves that spot through
 * ChannelProvider. A drop inside the target sets busy, which blocks touches until
 * DragResetRunnable restores the saved spot a second later. The flags moved, dragging, overTarget
 * and busy are shared by these steps and also decide whether updateProgressIcon may redraw.
 */
package com.selrenor.xgamebox.cleaner;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.common.ChannelProvider;
import com.selrenor.xgamebox.util.AppConfig;

public final class DragFloatView extends RelativeLayout {
	private ImageView imageView;
	
	/**
	 * Touch point inside this view at ACTION_DOWN; while dragging it is the offset between the
	 * finger and the view's corner.
	 */
	private float downTouchX;
	private float downTouchY;
	/**
	 * Screen point of the press, used as the origin for both the 5px drag test and the click test.
	 */
	private float pressRawX;
	private float pressRawY;
	/**
	 * Latest touch point in screen pixels, with rawY measured from the top of the visible display
	 * frame.
	 */
	private float rawX;
	private float rawY;
	private AnimationDrawable frameAnimation;
	private View.OnClickListener clickListener;
	private Handler handler;
	private WindowManager.LayoutParams layoutParams;
	private TextView percentText;
	private Runnable resetTask;
	private WindowManager windowManager;
	/**
	 * Set while a drop into the target is being handled, and every touch is swallowed while it is
	 * true; it is package-private so DragResetRunnable can clear it.
	 */
	volatile boolean busy = false;
	/**
	 * moved turns true once a move passes 5px and stays true until the gesture ends; dragging and
	 * overTarget mark which look is shown, and setting one clears the other, so each transition
	 * fires its callback once.
	 */
	private volatile boolean moved = false;
	private volatile boolean dragging = false;
	public volatile boolean overTarget = false;

	public DragFloatView(final Context context) {	
			
		super(context);
		
		windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// The layout params come from FloatWindowManager, and every position change writes into
		// this same object before passing it to updateViewLayout, which needs this view to be
		// already added to the window manager.
		layoutParams = FloatWindowManager.getInstance().getDragLayoutParams();	
		inflate(context, R.layout.desk_floatview_drag, this);
		
		imageView = (ImageView) findViewById(R.id.image);
		percentText = (TextView) findViewById(R.id.text);
		resetTask = new DragResetRunnable(this);
		// Main-looper handler, so the delayed reset touches views on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Moves the ball back to the position that saveFloatPosition stored at the end of the last
	 * drag, read as an x, y pair.
	 */
	final void applyLayoutPosition() {
		int[] pos = ChannelProvider.getInstance().getFloatPosition();
		layoutParams.x = pos[0];
		layoutParams.y = pos[1];
		windowManager.updateViewLayout(this, layoutParams);
	}
	
	private boolean isOverTarget() {
		return FloatWindowManager.getInstance().isInTargetArea((int) rawX, (int) rawY);
	}

	/**
	 * Window x for the current touch: the view's left edge under the finger minus three quarters
	 * of the image width; e.g. rawX 500, downTouchX 40 and an 80px image give 460 - 60 = 400.
	 */
	private int getNewX() {
		return (int) (rawX - downTouchX) - (int)(imageView.getWidth() * 1.0f / 4 * 3);
	}

	/**
	 * Same as getNewX, but it subtracts half the image height.
	 */
	private int getNewY() {
		return (int) (rawY - downTouchY)- imageView.getHeight() / 2;
	}

	public final void updateProgressIcon() {
		// Skipped while dragging, over the target or busy so the animation or hidden state is not
		// overwritten, and skipped if the views were not found.
		if (dragging || overTarget || busy || percentText == null
				|| imageView == null) {
			return;
		}
		if (percentText.getVisibility() != View.VISIBLE) {
			percentText.setVisibility(View.VISIBLE);
		}
		if (imageView.getVisibility() != View.VISIBLE) {
			imageView.setVisibility(View.VISIBLE);
		}
		int percent = SystemCleaner.getInstance().getUsedMemoryPercent();
		percentText.setText(percent + "%");
		// Rounds the percentage to the nearest eighth: 40% gives 3.2 + 0.5 = 3.7, which is case 3;
		// from 94% up the sum reaches 8 and the default full icon is used.
		int iconID = (int) (percent / 12.5f + 0.5f);
		switch (iconID) {
		case 0:
			imageView.setImageResource(R.drawable.desk_drag_back_0);
			break;
		case 1:
			imageView.setImageResource(R.drawable.desk_drag_back_125);
			break;
		case 2:
			imageView.setImageResource(R.drawable.desk_drag_back_250);
			break;
		case 3:
			imageView.setImageResource(R.drawable.desk_drag_back_375);
			break;
		case 4:
			imageView.setImageResource(R.drawable.desk_drag_back_500);
			break;
		case 5:
			imageView.setImageResource(R.drawable.desk_drag_back_625);
			break;
		case 6:
			imageView.setImageResource(R.drawable.desk_drag_back_750);
			break;
		case 7:
			imageView.setImageResource(R.drawable.desk_drag_back_875);
			break;
		default:
			imageView.setImageResource(R.drawable.desk_drag_back_1000);
			break;
		}
	}

	/**
	 * Same steps as DragResetRunnable.run: clear busy, redraw the icon, return to the saved spot
	 * and report the drag end.
	 */
	public final void resetDrag() {
		busy = false;
		updateProgressIcon();
		applyLayoutPosition();
		FloatWindowManager.getInstance().onDragEnd();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// While a drop is being handled, every event is consumed without moving the ball.
		if (busy) {
			return true;
		}
		Rect rect = new Rect();
		// rawY is shifted into the visible frame's coordinates by taking off the frame's top; e.g.
		// a raw 300 with a 60px frame top becomes 240.
		getWindowVisibleDisplayFrame(rect);
		int topOffset = rect.top;
		rawX = event.getRawX();
		rawY = event.getRawY() - topOffset;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			percentText.setVisibility(View.INVISIBLE);
			moved = false;
			dragging = false;
			overTarget = false;
			downTouchX = event.getX();
			downTouchY = event.getY();
			pressRawX = rawX;
			pressRawY = rawY;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!moved) {
				// A movement under 5px in each direction is not counted as a drag.
				if (Math.abs(rawX - pressRawX) < 5 && Math.abs(rawY - pressRawY) < 5) {
					moved = false;
					break;
				}
				moved = true;
			}

			// Entering the target hides the ball and notifies once. Leaving it, or starting a
			// drag, starts the frame animation and calls onDragStart once, and after that the
			// window follows the finger on every move.
			if (isOverTarget()) {
				if (!overTarget) {
					overTarget = true;
					dragging = false;
					imageView.setVisibility(View.INVISIBLE);
					percentText.setVisibility(View.INVISIBLE);
					FloatWindowManager.getInstance().onEnterTargetArea();
				}
			} else {
				if (!dragging) {
					dragging = true;
					overTarget = false;
					imageView.setVisibility(View.VISIBLE);
					percentText.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.anim_qiu);
					frameAnimation = (AnimationDrawable) imageView.getDrawable();
					frameAnimation.start();
					FloatWindowManager.getInstance().onDragStart();
				}
				layoutParams.x = getNewX();
				layoutParams.y = getNewY();
				windowManager.updateViewLayout(this, layoutParams);
			}
			break;
		case MotionEvent.ACTION_UP:
			
			if (moved) {
				// An event is sent for every gesture that passed the drag threshold, whether or
				// not it ends in the target.
				ApiClient.getInstance().sendAsync("221", "");
			}
			
			if (isOverTarget()) {
				moved = false;
				dragging = false;
				overTarget = false;
				// busy stays true until resetTask runs, so touches during the next second are
				// ignored.
				busy = true;
				FloatWindowManager.getInstance().onDropInTargetArea();
				imageView.setVisibility(View.INVISIBLE);
				percentText.setVisibility(View.INVISIBLE);
				ApiClient.getInstance().sendAsync("237", "");
				// The ball comes back and takes touches again a second after the drop's work.
				handler.postDelayed(resetTask, 1000);

			} else {
				// With the offsets zeroed, getNewX and getNewY below work from the raw touch point
				// alone; e.g. rawX 700 with an 80px image gives 640.
				downTouchY = downTouchX = 0f;
				// A tap counts as a click only when no move crossed the threshold and the finger
				// lifted within 5px of the press.
				if (!moved && Math.abs(rawX - pressRawX) < 5 && Math.abs(rawY - pressRawY) < 5
						&& clickListener != null) {
					clickListener.onClick(this);
				}
				// snap to the nearest horizontal screen edge
				int left = 0;
				int targetX = AppConfig.screenWidth - AppConfig.dpToPx(35);
				int newX = getNewX();
				if (newX != 0 || newX != targetX) {
					// Anything right of half the screen width goes to screenWidth minus 35dp and
					// the rest goes to x 0, while y keeps the finger's position; e.g. on a 1080px
					// screen, 640 > 540 snaps right.
					if (newX > AppConfig.screenWidth >> 1) {
						newX = targetX;
					} else {
						newX = left;
					}
				}
				int newY = getNewY();
				layoutParams.x = newX;
				layoutParams.y = newY;
				windowManager.updateViewLayout(this, layoutParams);
				// Saved so applyLayoutPosition can restore this spot after a later drop into the
				// target.
				ChannelProvider.getInstance().saveFloatPosition(newX, newY);
				moved = false;
				dragging = false;
				overTarget = false;
				busy = false;
				updateProgressIcon();
				FloatWindowManager.getInstance().onDragEnd();
			}
			break;
		}
		return true;
	}
	
	@Override
	public final void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}
}
