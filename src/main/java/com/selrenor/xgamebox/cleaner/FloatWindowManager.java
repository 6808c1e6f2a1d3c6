package com.selrenor.xgamebox.cleaner;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.common.ChannelProvider;
import com.selrenor.xgamebox.util.AppConfig;
import com.selrenor.xgamebox.util.ToastUtils;

/**
 * The floating cleaner's windows over every screen: the draggable ball, the target at the bottom
 * where a dropped ball frees memory, and the cleaner page that a tap on the ball opens.
 */
public final class FloatWindowManager implements View.OnClickListener {
    private static FloatWindowManager instance;
    private final WindowManager windowManager;
    private DragFloatView dragView;
    private ImageView targetView;
    private FloatPageView pageView;
    /**
     * Volatile, so a read from another thread sees the latest value.
     */
    private volatile boolean showing;

    private FloatWindowManager() {
	windowManager = (WindowManager) XGameBoxApplication.app.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FloatWindowManager getInstance() {
	if (instance == null) {
	    instance = new FloatWindowManager();
	}
	return instance;
    }

    private static WindowManager.LayoutParams buildParams(int width, int height, int flags) {
	// Android O and later accept only TYPE_APPLICATION_OVERLAY for app overlays; older versions
	// use TYPE_PHONE.
	WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
		Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
			: WindowManager.LayoutParams.TYPE_PHONE, flags, PixelFormat.RGBA_8888);
	// Left and top gravity make x and y offsets from the top-left corner.
	params.gravity = Gravity.LEFT | Gravity.TOP;
	return params;
    }

    /**
     * The ball's window parameters, at the position where it was last dropped.
     */
    public final WindowManager.LayoutParams getDragLayoutParams() {
	WindowManager.LayoutParams params = buildParams(WindowManager.LayoutParams.WRAP_CONTENT,
		WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	// pos holds the x and then the y of the last drop.
	int[] pos = ChannelProvider.getInstance().getFloatPosition();
	params.x = pos[0];
	params.y = pos[1];
	return params;
    }

    public final boolean isShowing() {
	return showing;
    }

    /**
     * Shows the ball, once the user has let the app draw over other apps.
     */
    public final void show() {
	Context context = XGameBoxApplication.app;
	// A second show() returns early, so the ball is never added twice. On Android M and later it
	// also needs the overlay permission.
	if (showing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))) {
	    return;
	}
	// The ball is built once and reused by later shows.
	if (dragView == null) {
	    dragView = new DragFloatView(context);
	    dragView.setOnClickListener(this);
	}
	windowManager.addView(dragView, getDragLayoutParams());
	dragView.updateProgressIcon();
	showing = true;
    }

    public final void hide() {
	if (showing) {
	    windowManager.removeView(dragView);
	    showing = false;
	}
    }

    /**
     * The target is the bottom strip of the visible screen, as tall as the target picture.
     */
    public final boolean isInTargetArea(int x, int y) {
	// x is not checked because the strip spans the full width. For example, with a visible height
	// of 1920 px and 80 dp at 3x density (240 px), any y from 1680 counts.
	return y >= AppConfig.tempRect.height() - AppConfig.dpToPx(80);
    }

    public final void onDragStart() {
	// The target window is added once, and later drags only show it again.
	if (targetView == null) {
	    targetView = new ImageView(XGameBoxApplication.app);
	    WindowManager.LayoutParams params = buildParams(WindowManager.LayoutParams.MATCH_PARENT,
		    AppConfig.dpToPx(80), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
			    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	    // Bottom gravity replaces the top-left gravity from buildParams, so the strip sits at the
	    // foot of the screen.
	    params.gravity = Gravity.BOTTOM;
	    windowManager.addView(targetView, params);
	}
	targetView.setImageResource(R.drawable.desk_target_normal);
	targetView.setVisibility(View.VISIBLE);
    }

    public final void onEnterTargetArea() {
	if (targetView != null) {
	    targetView.setImageResource(R.drawable.desk_target_active);
	}
    }

    public final void onDragEnd() {
	if (targetView != null) {
	    targetView.setVisibility(View.GONE);
	}
    }

    /**
     * Frees memory and shows how much; the ball resets itself afterwards.
     */
    public final void onDropInTargetArea() {
	int released = SystemCleaner.getInstance().releaseMemory();
	ToastUtils.showToastWithIcon(XGameBoxApplication.app.getString(R.string.clear_release)
		.replace("@@", String.valueOf(released)), -1);
	// Hides the target, as the end of any drag does.
	onDragEnd();
    }

    /**
     * A tap on the ball opens the cleaner page, which starts a scan as it shows.
     */
    @Override
    public final void onClick(View view) {
	// The page is added once in a hidden state and only toggled afterwards. Flags 0 let it take
	// focus and touches.
	if (pageView == null) {
	    pageView = new FloatPageView(XGameBoxApplication.app);
	    pageView.setVisibility(View.GONE);
	    windowManager.addView(pageView, buildParams(WindowManager.LayoutParams.MATCH_PARENT,
		    WindowManager.LayoutParams.MATCH_PARENT, 0));
	}
	pageView.setVisibility(View.VISIBLE);
    }

    public final void onPageTouchOutside() {
	// onClick must have run first, because pageView is built only there.
	pageView.setVisibility(View.GONE);
    }
}
