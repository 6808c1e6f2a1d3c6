/*
 * Holds one app's icon drawable with its name, package, short description, size and icon URL.
 */
package com.selrenor.xgamebox.api;

import android.graphics.drawable.Drawable;

public final class AppIconEntry {
	public Drawable icon;
	public String name;
	public String packageName;
	public String simpleDesc;
	public int size;
	public String smallIcon;
	
	public AppIconEntry() {
	}
}
