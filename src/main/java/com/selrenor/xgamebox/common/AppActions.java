package com.selrenor.xgamebox.common;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.api.AppIconInfo;
import com.selrenor.xgamebox.util.DateFormatter;
import com.selrenor.xgamebox.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the app does with other packages: checks, launches, downloads and lists them.
 */
public final class AppActions {
    /**
     * The package's first install time as text, or an empty string when it is not installed.
     */
    public static String getFirstRunTime(String packageName) {
	try {
	    PackageInfo info = XGameBoxApplication.app.getPackageManager().getPackageInfo(packageName, 0);
	    return DateFormatter.format(info.firstInstallTime);
	} catch (PackageManager.NameNotFoundException e) {
	    return "";
	}
    }

    public static boolean isInstalled(String packageName) {
	try {
	    XGameBoxApplication.app.getPackageManager().getPackageInfo(packageName, 0);
	    return true;
	} catch (PackageManager.NameNotFoundException e) {
	    return false;
	}
    }

    /**
     * Starts the package's launch activity in a new task; a package without one is left alone.
     */
    public static void launch(String packageName) {
	Intent intent = XGameBoxApplication.app.getPackageManager().getLaunchIntentForPackage(packageName);
	if (intent != null) {
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    XGameBoxApplication.app.startActivity(intent);
	}
    }

    /**
     * Link type 2 with a real url opens that url; anything else opens the store page of the
     * package.
     */
    public static void handleDownload(int linkType, String packageName, String url) {
	// The string "null" also counts as no url.
	String target = (linkType == 2 && url != null && !url.equals("null")) ? url
		: "market://details?id=" + packageName;
	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	XGameBoxApplication.app.startActivity(intent);
    }

    /**
     * Installed games, in the package manager's order.
     */
    public static ArrayList loadInstalledGames() {
	return loadApps(true);
    }

    /**
     * Installed apps that are not part of the system.
     */
    public static ArrayList loadInstalledApps() {
	return loadApps(false);
    }

    /**
     * Installed games, the most recently installed or updated first.
     */
    public static ArrayList loadRecentGames() {
	PackageManager pm = XGameBoxApplication.app.getPackageManager();
	List<PackageInfo> packages = pm.getInstalledPackages(0);
	ArrayList recent = new ArrayList();
	ArrayList times = new ArrayList();
	for (PackageInfo info : packages) {
	    if (isGame(info.applicationInfo)) {
		int i = 0;
		// Insertion keeps the times in falling order. An equal time goes after the ones already
		// there, so ties keep the package manager's order.
		while (i < times.size() && (Long) times.get(i) >= info.lastUpdateTime) {
		    i++;
		}
		times.add(i, info.lastUpdateTime);
		recent.add(i, buildInfo(pm, info));
	    }
	}
	return recent;
    }

    private static ArrayList loadApps(boolean gamesOnly) {
	PackageManager pm = XGameBoxApplication.app.getPackageManager();
	ArrayList apps = new ArrayList();
	for (PackageInfo info : pm.getInstalledPackages(0)) {
	    ApplicationInfo ai = info.applicationInfo;
	    // Skips packages without application info, and skips this app itself.
	    if (ai == null || info.packageName.equals(XGameBoxApplication.app.getPackageName())) {
		continue;
	    }
	    // Games are matched by category or game flag, other apps by the absence of the system
	    // flag.
	    if (gamesOnly ? isGame(ai) : (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
		apps.add(buildInfo(pm, info));
	    }
	}
	return apps;
    }

    private static boolean isGame(ApplicationInfo ai) {
	// Either the category or the game flag marks a game.
	return ai != null && (ai.category == ApplicationInfo.CATEGORY_GAME || (ai.flags & ApplicationInfo.FLAG_IS_GAME) != 0);
    }

    private static AppIconInfo buildInfo(PackageManager pm, PackageInfo info) {
	AppIconInfo app = new AppIconInfo();
	app.icon = info.applicationInfo.loadIcon(pm);
	app.name = String.valueOf(info.applicationInfo.loadLabel(pm));
	app.packageName = info.packageName;
	app.versionName = info.versionName;
	app.versionCode = info.versionCode;
	app.path = info.applicationInfo.sourceDir;
	// A missing path counts as size 0.
	long size = app.path == null ? 0 : new File(app.path).length();
	app.size = (int) size;
	// sizeText is formatted from the long size, not from the int field.
	app.sizeText = StorageUtils.formatSize(size);
	return app;
    }
}
