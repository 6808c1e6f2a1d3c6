/*
 * Base activity for screens that load data through LoadCallback: initViews inflates one container
 * holding a loading overlay with a spinning image, a content frame and a retry overlay, and the
 * callbacks toggle the two overlays as a load starts, ends empty or delivers data. Until initViews
 * has run, the view fields are null and the callbacks only change isLoading. Each instance is in
 * XGameBoxApplication.activityList from onCreate to onDestroy and reports resume and pause to
 * PageTracker.
 */
package com.selrenor.xgamebox.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.PageTracker;
import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.api.ApiTask;
import com.selrenor.xgamebox.api.LoadCallback;
import com.selrenor.xgamebox.api.ResultHolder;

public class LoadingFragment extends FragmentActivity implements LoadCallback {
    protected RelativeLayout container;
    /**
     * Set in onDestroy after loadTask is cancelled; volatile, so a write on one thread is seen by
     * reads on others.
     */
    protected volatile boolean isDestroyed;
    /**
     * True from onLoadStart until hideLoading or showErrorView clears it.
     */
    protected volatile boolean isLoading;
    /**
     * Never assigned in this class; onDestroy cancels it if it is set.
     */
    protected ApiTask loadTask;
    protected FrameLayout loadingView;
    protected FrameLayout contentView;
    protected FrameLayout retryView;
    protected TextView retryButton;
    protected ImageView loadingImage;
    protected RotateAnimation spinAnimation;

    @Override
    public void onLoadStart() {
        this.isLoading = true;
        if (this.loadingView != null) {
            // The loading overlay shows and the retry overlay hides.
            this.loadingView.setVisibility(View.VISIBLE);
        }

        if (this.retryView != null) {
            // Hidden so that a load retried after a failure does not leave the retry overlay over
            // the spinner.
            this.retryView.setVisibility(View.INVISIBLE);
        }

        if (this.loadingImage != null) {
            this.loadingImage.startAnimation(this.spinAnimation);
        }

    }

    @Override
    public void onNoData(int type) {
        // A load that brought nothing ends the loading state.
        this.hideLoading();
    }

    /**
     * The container is inflated with no parent, so the caller has to attach it; a layout without
     * fragment_loading makes the setOnTouchListener call below throw.
     */
    protected final void initViews(LayoutInflater flater) {
        this.container = (RelativeLayout) flater.inflate(R.layout.fragment_container, null);
        this.loadingView = (FrameLayout) this.container.findViewById(R.id.fragment_loading);
        this.loadingImage = (ImageView) this.container.findViewById(R.id.fragment_loading_image);
        this.contentView = (FrameLayout) this.container.findViewById(R.id.fragment_content);
        this.retryView = (FrameLayout) this.container.findViewById(R.id.fragment_retry);
        this.retryButton = (TextView) this.container.findViewById(R.id.fragment_retry_button);
        // Two full turns about the view centre every 1800 ms, repeating forever and restarting from
        // the start.
        this.spinAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.spinAnimation.setInterpolator(new LinearInterpolator());
        this.spinAnimation.setDuration(1800L);
        this.spinAnimation.setRepeatCount(Animation.INFINITE);
        this.spinAnimation.setRepeatMode(Animation.RESTART);
        // Touches on the overlay go to TouchConsumer, which claims each one, so they do not fall
        // through while it shows.
        this.loadingView.setOnTouchListener(new TouchConsumer(this));
    }

    @Override
    public void onLoaded(ResultHolder resultHolder) {
        // The data arrived: both overlays hide and the subclass shows the data.
        this.hideLoading();
    }

    /**
     * Swaps the loading overlay for the retry overlay, after a load that brought nothing.
     */
    protected final void showErrorView() {
        this.isLoading = false;
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.INVISIBLE);
        }

        if (this.retryView != null) {
            this.retryView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Ends the loading state without an error, the path taken by both onNoData and onLoaded;
     * showErrorView is the one that leaves the retry overlay visible.
     */
    protected final void hideLoading() {
        this.isLoading = false;
        if (this.retryView != null) {
            this.retryView.setVisibility(View.INVISIBLE);
        }

        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.INVISIBLE);
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the remove in onDestroy, so the list holds only activities not yet
        // destroyed.
        XGameBoxApplication.activityList.add(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }

        this.isDestroyed = true;
        XGameBoxApplication.activityList.remove(this);
    }

    protected void onPause() {
        super.onPause();
        // PageTracker gets a matching pause and resume call each time the screen is left or shown
        // again.
        PageTracker.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }
}
