/*
 * Plain holder for one advertised app: package, picture URL and name.
 */
package com.selrenor.xgamebox.api;

public final class AdItem {
	public String packageName;
	public String picUrl;
	public String name;
	
	public AdItem() {
	}
}
