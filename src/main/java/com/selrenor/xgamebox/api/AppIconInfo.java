package com.selrenor.xgamebox.api;

import android.graphics.drawable.Drawable;

/**
 * Icon data for one app, holding a Drawable and its text fields.
 */
public final class AppIconInfo {
	public Drawable icon;
	public String name;
	public String packageName;
	public String simpleDesc;
	public int size;
	public String smallIcon;
	public String versionName;
	public String sizeText;
	public int versionCode;
	public String path;
	/**
	 * For an APK file: 0 not installed, 1 same version, 2 newer installed, 3 older installed,
	 * 4 unreadable.
	 */
	public int status;
	public String dateText;
	
	public AppIconInfo() {
	}
}
