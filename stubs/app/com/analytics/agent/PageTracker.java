package com.analytics.agent;

import android.content.Context;

/**
 * Stand-in for the analytics agent's page tracker (outside code that can't be had). The app
 * calls it as each screen resumes and pauses; this stand-in counts nothing and sends nothing.
 */
public final class PageTracker {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
