/*
 * Short app entry with name, package and small icon URL.
 */
package com.selrenor.xgamebox.api;

public final class AppBrief {
	public String name;
	public String packageName;
	public String smallIcon;
	
	public AppBrief() {		
	}
}
