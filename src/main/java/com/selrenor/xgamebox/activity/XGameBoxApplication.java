package com.selrenor.xgamebox.activity;

import android.app.Application;

import java.util.ArrayList;

import lib.image.loader.ImageLoader;

/**
 * The application: the live activities, the shared image loader, and the heartbeat that reports
 * the floating ball's state to the server every heart time.
 */
public class XGameBoxApplication extends Application {
    public static XGameBoxApplication app;
    /**
     * The live LoadingFragment screens, added in onCreate and removed in onDestroy.
     */
    public static ArrayList activityList = new ArrayList();
    public static ImageLoader imageLoader;
    public static int reportCount;
    public static int reportState;
    public static long lastReportTime;

    @Override
    public void onCreate() {
	super.onCreate();
	app = this;
	imageLoader = new ImageLoader(this);
	// Starts the heartbeat's clock at launch, so the first report waits a full heart time.
	lastReportTime = System.currentTimeMillis();
	Thread heartbeat = new Thread(new HeartbeatRunnable(), "heartbeat");
	// A daemon thread, so it never keeps the process alive by itself.
	heartbeat.setDaemon(true);
	heartbeat.start();
    }
}
