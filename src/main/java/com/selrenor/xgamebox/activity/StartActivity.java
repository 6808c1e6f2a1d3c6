package com.selrenor.xgamebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.api.ApiTask;
import com.selrenor.xgamebox.api.LoadCallback;
import com.selrenor.xgamebox.api.ResultHolder;
import com.selrenor.xgamebox.common.ChannelProvider;
import com.selrenor.xgamebox.util.AppConfig;
import com.selrenor.xgamebox.util.StorageUtils;

import java.util.ArrayList;

/**
 * The launcher screen: loads the start-up settings (type 6), then offers to enter the main screen
 * and loads the hot search words (type 5); with neither network nor a cached start-up it offers a
 * retry.
 */
public class StartActivity extends LoadingFragment {
    /**
     * Told the outcome of both the start-up load and the hot words load, told apart by type.
     */
    final LoadCallback startCallback = this;
    private Handler handler = new Handler();
    private View enterButton;
    private View retryStartButton;
    private View progress;

    /**
     * Finishes the launcher, so back from the main screen does not return to it.
     */
    static void enterMain(StartActivity activity) {
	Intent intent = new Intent();
	intent.setClassName(AppConfig.packageName, XGameBoxActivity.class.getName());
	activity.startActivity(intent);
	activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_start);
	enterButton = findViewById(R.id.start_enter);
	enterButton.setOnClickListener(new StartClickListener(this));
	retryStartButton = findViewById(R.id.start_retry);
	retryStartButton.setOnClickListener(new StartRetryListener(this));
	progress = findViewById(R.id.start_progress);
	// Posted rather than run inline, so onCreate returns before the config and directories are set
	// up.
	handler.post(new StartInitRunnable(this));
    }

    final void initialize() {
	AppConfig.init();
	StorageUtils.initDirs();
	// The start-up task is posted only after AppConfig and the directories are ready.
	handler.post(new StartTaskRunnable(this));
    }

    final void retry() {
	retryStartButton.setVisibility(View.GONE);
	progress.setVisibility(View.VISIBLE);
	handler.post(new StartTaskRunnable(this));
    }

    @Override
    public final void onNoData(int type) {
	super.onNoData(type);
	// Only a failed start-up load offers the retry. A failed hot words load changes nothing on
	// screen.
	if (type == 6 && !isDestroyed) {
	    progress.setVisibility(View.GONE);
	    retryStartButton.setVisibility(View.VISIBLE);
	}
    }

    @Override
    public final void onLoaded(ResultHolder result) {
	super.onLoaded(result);
	if (result.type == 6) {
	    if (!isDestroyed) {
		progress.setVisibility(View.GONE);
		enterButton.setVisibility(View.VISIBLE);
	    }
	    // The hot words load starts even when the screen is gone, because its result is only
	    // saved, never shown.
	    new ApiTask(5, startCallback).execute();
	} else {
	    // Any type other than 6 is the hot words list of type 5.
	    ChannelProvider.getInstance().saveHotKeywords((ArrayList) result.data);
	}
    }
}
