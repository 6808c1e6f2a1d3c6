/*
 * Shows a full-screen panel with a memory ring, five system toggles and shortcuts to other screens
 * of this app. Showing it through setVisibility starts a scan: the scan cleans background apps,
 * feeds the ring the old used percentage and the cleaned value, and stores the difference in
 * percentDelta; it also syncs every toggle icon with the current system state. PageAnimRunnable
 * then posts messages 1, 2 and 3 to PageMessageHandler at timed steps, which show the result, move
 * it and hide it. The scanning flag keeps the center button from starting another scan until step
 * 3. Each shortcut and toggle sends an ApiClient event before acting, and a release outside the
 * first child is reported to FloatWindowManager.
 */
package com.selrenor.xgamebox.cleaner;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.activity.AppManagerActivity;
import com.selrenor.xgamebox.activity.SearchActivity;
import com.selrenor.xgamebox.activity.SettingsActivity;
import com.selrenor.xgamebox.activity.StartActivity;
import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.util.AppConfig;
import com.selrenor.xgamebox.util.ToastUtils;
import com.selrenor.xgamebox.widgets.custom.RoundProgressBar;

public final class FloatPageView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Used-memory percentage read before cleaning; targetPercent holds what cleanBackgroundApps
	 * returns and is compared with it.
	 */
	private int memoryPercent;
	private int targetPercent;
	/**
	 * Absolute difference between used memory before and after cleaning. Zero selects the "best"
	 * icon path instead of the percentage label.
	 */
	int percentDelta;	
	/**
	 * Distance from the content layout's top to the shown result view's top; PageMessageHandler
	 * sets it before each result animation so layoutResultViews can move the content along with
	 * that view.
	 */
	int scrollOffset;
	ImageView bestIcon;	
	LinearLayout contentLayout;
	TextView percentLabel;	
	RoundProgressBar progressRing;
	/**
	 * True from the start of a scan until message 3; while it is set, the center button starts no
	 * new scan.
	 */
	volatile boolean scanning;	
	/**
	 * PageMessageHandler bound to the looper of the thread that builds this view; PageAnimRunnable
	 * posts to it from its worker thread.
	 */
	Handler uiHandler;	
	private TextView digitalText;
	private View topBack;

	public FloatPageView(Context context) {		
		super(context);
		
		memoryPercent = 0;
		targetPercent = 0;
		percentDelta = 0;
		scanning = false;
		uiHandler = new PageMessageHandler(this);

		inflate(context, R.layout.desk_floatview_page, this);

		// Every clickable item routes to onClick below, which switches on the view id.
		findViewById(R.id.feat_wifi).setOnClickListener(this);
		findViewById(R.id.feat_light).setOnClickListener(this);
		findViewById(R.id.feat_data).setOnClickListener(this);
		findViewById(R.id.feat_ring).setOnClickListener(this);
		findViewById(R.id.feat_orientation).setOnClickListener(this);
		findViewById(R.id.settings).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.center).setOnClickListener(this);
		findViewById(R.id.installed).setOnClickListener(this);
		findViewById(R.id.feature).setOnClickListener(this);
	
		digitalText = (TextView) findViewById(R.id.digitalProgressBar);
		progressRing = (RoundProgressBar) findViewById(R.id.center_roundProgressBar);
		contentLayout = (LinearLayout) findViewById(R.id.center_text);
		bestIcon = (ImageView) findViewById(R.id.center_clear_done_duigou);
		percentLabel = (TextView) findViewById(R.id.center_clear_done_text);
	    topBack = findViewById(R.id.topback);
	}

	/**
	 * Touches views, so it must run on the UI thread. The timer thread is started before the
	 * cleaning call, so its 1.5s wait counts from the scan start rather than from when cleaning
	 * ends.
	 */
	public final void startScan() {
		scanning = true;
		new Thread(new PageAnimRunnable(this)).start();
		memoryPercent = SystemCleaner.getInstance().getUsedMemoryPercent();
		progressRing.setProgress(memoryPercent);
		digitalText.setText(memoryPercent + "%");
		PageFloatViewWrapper.animateProgress(this, 0, 500, 0);
		targetPercent = SystemCleaner.getInstance().cleanBackgroundApps();
		PageFloatViewWrapper.animateProgress(this, targetPercent, 1000, 500);
		// e.g. 72 before and 60 after give 12, later shown as -12%; equal values give 0 and the
		// best icon.
		percentDelta = Math.abs(memoryPercent - targetPercent);		
	}

	/**
	 * Moves the shown result view so its top sits at top while keeping its height, and moves the
	 * content layout's top to scrollOffset below that with its bottom fixed; e.g. top 200 and
	 * scrollOffset 50 put the content top at 250.
	 */
	public final void layoutResultViews(int top) {
		if (percentDelta == 0) {
			bestIcon.layout(bestIcon.getLeft(), top , bestIcon.getRight(), bestIcon.getHeight() + top);
		} else {
			percentLabel.layout(percentLabel.getLeft(), top, percentLabel.getRight(), top
					+ percentLabel.getHeight());
		}
		contentLayout.layout(contentLayout.getLeft(), scrollOffset + top, contentLayout.getRight(),
				contentLayout.getBottom());
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			setVisibility(View.GONE);
		}
		return true;
	}

	public final TextView getDigitalText() {
		return digitalText;
	}

	/**
	 * Top of whichever result view percentDelta selects, the same choice that layoutResultViews
	 * makes.
	 */
	public final int getResultTop() {
		return percentDelta == 0 ? bestIcon.getTop() : percentLabel.getTop();
	}

	/**
	 * Returns the ring's progress rather than the stored memoryPercent, so it reflects whatever
	 * the progress calls last set.
	 */
	public final int getMemory() {
		return progressRing.getProgress();
	}

	public final RoundProgressBar getRoundProgressBar() {
		return progressRing;
	}

	/**
	 * Shortcut cases open an activity by class name in AppConfig.packageName and then hide the
	 * page. Toggle cases change a system setting through SystemCleaner and show the new state in
	 * both the icon and a toast.
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.settings:
			ApiClient.getInstance().sendAsync("222", "");
			Intent settingsIntent = new Intent();
			settingsIntent.setClassName(AppConfig.packageName,	SettingsActivity.class.getName());
			// A new task is required because the context here is not an Activity.
			settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(settingsIntent);
			setVisibility(View.GONE);
			return;
			
		case R.id.search:
			ApiClient.getInstance().sendAsync("223", "");
			Intent searchIntent = new Intent();
			searchIntent.setClassName(AppConfig.packageName, SearchActivity.class.getName());
			searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(searchIntent);
			setVisibility(View.GONE);
			return;
			
		case R.id.center:
			// Ignored while a scan runs; otherwise the scan is started through message 0 on the
			// handler.
			if (!scanning) {
				 ApiClient.getInstance().sendAsync("231", "");
				scanning = true;
				uiHandler.sendMessage(uiHandler.obtainMessage(0));
			}
			break;

		case R.id.installed:
			ApiClient.getInstance().sendAsync("224", "");
			Intent managerIntent = new Intent();
			managerIntent.setClassName(AppConfig.packageName, AppManagerActivity.class.getName());
			managerIntent.putExtra("curposition", 0);
			managerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(managerIntent);
			setVisibility(View.GONE);
			break;
		case R.id.feature:
			ApiClient.getInstance().sendAsync("225", "");
			Intent startIntent = new Intent();
			startIntent.setClassName(AppConfig.packageName, StartActivity.class.getName());
			startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(startIntent);
			setVisibility(View.GONE);
			return;
			
		case R.id.feat_wifi:
			ApiClient.getInstance().sendAsync("226","");
			// toggleWifi's return value is taken as the new state and picks both the icon and the
			// toast.
			if (SystemCleaner.getInstance().toggleWifi()) {
				((ImageView) view.findViewById(R.id.feat_wifi_image)).setImageResource(R.drawable.desk_page_wifi_on);
				ToastUtils.showToastResource(R.string.wifi_on, R.drawable.assist_toast_switcher_on);
			} else {
				((ImageView) view.findViewById(R.id.feat_wifi_image)).setImageResource(R.drawable.desk_page_wifi_off);
				ToastUtils.showToastResource(R.string.wifi_off, R.drawable.assist_toast_switcher_off);
			}
			break;
		case R.id.feat_light:
             ApiClient.getInstance().sendAsync("227","");
			ImageView lightImage = (ImageView) view.findViewById(R.id.feat_light_image);
			// The returned level picks the icon: 0 shows auto, 64, 127, 191 and 255 show the 25 to
			// 100% steps, and any other value shows the 0 icon with no toast.
			switch (SystemCleaner.getInstance().cycleBrightness()) {
			case 0:
					lightImage.setImageResource(R.drawable.desk_page_light_auto);
					ToastUtils.showToastResource(R.string.brightness_auto, -1);
				break;
			case 64:
				lightImage.setImageResource(R.drawable.desk_page_light_25);
				ToastUtils.showToastResource(R.string.brightness_25, -1);
				break;
			case 127:
				lightImage.setImageResource(R.drawable.desk_page_light_50);
				ToastUtils.showToastResource(R.string.brightness_50, -1);
				break;
			case 191:
				lightImage.setImageResource(R.drawable.desk_page_light_75);
				ToastUtils.showToastResource(R.string.brightness_75, -1);
				break;
			case 255:
				lightImage.setImageResource(R.drawable.desk_page_light_100);
				ToastUtils.showToastResource(R.string.brightness_100, -1);
				break;
			default:
				lightImage.setImageResource(R.drawable.desk_page_light_0);
				break;
			}
			
			break;
			
		case R.id.feat_data:
             ApiClient.getInstance().sendAsync("228","");
			// toggleMobileData's return value is taken as the new state, as with Wi-Fi above.
			if (SystemCleaner.getInstance().toggleMobileData()) {
				((ImageView) view.findViewById(R.id.feat_data_image)).setImageResource(R.drawable.desk_page_data_on);
				ToastUtils.showToastResource(R.string.data_on, R.drawable.assist_toast_switcher_on);
			} else {
				((ImageView) view.findViewById(R.id.feat_data_image)).setImageResource(R.drawable.desk_page_data_off);
				ToastUtils.showToastResource(R.string.data_off, R.drawable.assist_toast_switcher_off);
			}			
			break;
		case R.id.feat_ring:
             ApiClient.getInstance().sendAsync("229","");
			ImageView ringImage = (ImageView) view.findViewById(R.id.feat_ring_image);
			// Any mode other than silent and normal is treated as vibrate.
			switch (SystemCleaner.getInstance().cycleRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
				ringImage.setImageResource(R.drawable.desk_page_ring_silent);
				ToastUtils.showToastResource(R.string.ringtone_off, R.drawable.assist_toast_switcher_off);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				ringImage.setImageResource(R.drawable.desk_page_ring_normal);
				ToastUtils.showToastResource(R.string.ringtone_on, R.drawable.assist_toast_switcher_on);
				break;
			default:
				ringImage.setImageResource(R.drawable.desk_page_ring_vibrate);
				ToastUtils.showToastResource(R.string.ringtone_vib, -1);
				break;
			} 
			break;
			
		case R.id.feat_orientation:
            ApiClient.getInstance().sendAsync("230","");
			// Flips the auto-rotation value, 1 to 0 and 0 to 1, writes it back, and the icon and
			// toast follow the written value.
			int rotation = Math.abs(1 - SystemCleaner.getInstance().getAutoRotation());
			SystemCleaner.setAutoRotation(getContext().getContentResolver(), rotation);
			if (rotation == 1) {
				((ImageView) view.findViewById(R.id.feat_orientation_image)).setImageResource(R.drawable.desk_page_orientation_on);
				ToastUtils.showToastResource(R.string.auto_rotate_on, R.drawable.assist_toast_switcher_on);
			} else if (rotation == 0) {
				((ImageView) view.findViewById(R.id.feat_orientation_image)).setImageResource(R.drawable.desk_page_orientation_off);				
				ToastUtils.showToastResource(R.string.auto_rotate_off, R.drawable.assist_toast_switcher_off);
			}
			break;
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed; only ACTION_UP is tested, and only by its y.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			int y = (int) event.getY();
			// The page fills the screen; the panel is its child, so a touch is compared with it.
			boolean isInContent = y >= getChildAt(0).getTop() && y <= getChildAt(0).getBottom();
			if (!isInContent) {
				FloatWindowManager.getInstance().onPageTouchOutside();
			}
			break;
		}
		return true;
	}

	@Override
	public final void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			startScan();
			if (SystemCleaner.getInstance().isWifiEnabled()) {
				((ImageView) findViewById(R.id.feat_wifi_image)).setImageResource(R.drawable.desk_page_wifi_on);
			} else {
				((ImageView) findViewById(R.id.feat_wifi_image)).setImageResource(R.drawable.desk_page_wifi_off);
			}
			
			ImageView lightImage = ((ImageView) findViewById(R.id.feat_light_image));
			switch (SystemCleaner.getInstance().getBrightnessLevel()) {
			case 0:
				lightImage.setImageResource(R.drawable.desk_page_light_auto);
				break;
			case 64:
				lightImage.setImageResource(R.drawable.desk_page_light_25);
				break;
			case 127:
				lightImage.setImageResource(R.drawable.desk_page_light_50);
				break;
			case 191:
				lightImage.setImageResource(R.drawable.desk_page_light_75);
				break;
			case 255:
				lightImage.setImageResource(R.drawable.desk_page_light_100);
				break;
			default:
				lightImage.setImageResource(R.drawable.desk_page_light_0);
				break;
			}
			if (SystemCleaner.getInstance().isMobileDataEnabled()) {
				((ImageView) findViewById(R.id.feat_data_image)).setImageResource(R.drawable.desk_page_data_on);
			} else {
				((ImageView) findViewById(R.id.feat_data_image)).setImageResource(R.drawable.desk_page_data_off);
			}
			ImageView ringImage = ((ImageView) findViewById(R.id.feat_ring_image));
			switch (SystemCleaner.getInstance().getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
				ringImage.setImageResource(R.drawable.desk_page_ring_silent);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				ringImage.setImageResource(R.drawable.desk_page_ring_normal);
				break;
			default:
				ringImage.setImageResource(R.drawable.desk_page_ring_vibrate);
				break;
			}
			// Values other than 0 and 1 leave the orientation icon as it was.
			int autoRotation = SystemCleaner.getInstance().getAutoRotation();
			if (autoRotation == 1) {
				((ImageView) findViewById(R.id.feat_orientation_image)).setImageResource(R.drawable.desk_page_orientation_on);
			} else if (autoRotation == 0) {
				((ImageView) findViewById(R.id.feat_orientation_image)).setImageResource(R.drawable.desk_page_orientation_off);
			}
		}
	}

}
