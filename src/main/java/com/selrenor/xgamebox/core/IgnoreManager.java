/*
 * Keeps the ignored package names as a string set in a preferences file of their own.
 */
package com.selrenor.xgamebox.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrenor.xgamebox.activity.XGameBoxApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages whose updates the user chose to ignore, kept in preferences.
 */
public final class IgnoreManager {
    private static IgnoreManager instance;
    /**
     * Only the constructor sets this, so getInstance must run once before the static methods,
     * which would otherwise read a null field.
     */
    private static SharedPreferences prefs;

    private IgnoreManager() {
	prefs = XGameBoxApplication.app.getSharedPreferences("ignore", Context.MODE_PRIVATE);
    }

    public static synchronized IgnoreManager getInstance() {
	if (instance == null) {
	    instance = new IgnoreManager();
	}
	return instance;
    }

    public static boolean isIgnored(String packageName) {
	return prefs.getStringSet("packages", new HashSet<String>()).contains(packageName);
    }

    public static void removeIgnored(String packageName) {
	// Works on a copy, since the set that getStringSet returns must not be changed; removing an
	// absent name still commits the same set.
	Set<String> packages = new HashSet<String>(prefs.getStringSet("packages", new HashSet<String>()));
	packages.remove(packageName);
	prefs.edit().putStringSet("packages", packages).commit();
    }
}
