/*
 * One game row in a list: link, naming, size, icon, score, download and price fields.
 */
package com.selrenor.xgamebox.api;

public final class GameListItem {
	public int linkType;
	public String name;
	public String packageName;
	public String simpleDesc;
	public String size;
	public String smallIcon;
	/**
	 * GameFeatured.toString writes this as an int scaled by 20, so 4.5 becomes 90.
	 */
	public float score;
	public String linkUrl;
	public String apkName;
	public String price;
	public String installScale;
	
	public GameListItem() {
	}
	
	@Override
	public String toString() {
		// Debug text only, not JSON; price and installScale are not included.
		return "GameListItem linkType= " + 
			this.linkType + 
			" name= " + 
			this.name +
			" packageName= " + 
			this.packageName +
			" simpleDesc= " + 
			this.simpleDesc +
			" size= " + 
			this.size +
			" smallIcon= " + 
			this.smallIcon +
			" socre= " + 
			this.score +
			" linkUrl= " + 
			this.linkUrl +
			" apkName= " + 
			this.apkName;
	}
}
