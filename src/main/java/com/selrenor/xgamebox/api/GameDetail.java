/*
 * Holds a game's full detail record and turns it into a JSON string in toString: scalar fields
 * first, then the screenshots and the same-category and same-developer app lists as arrays of
 * objects. The three lists must be set and must hold Screenshot and AppBrief objects; otherwise
 * the size call or cast fails and toString returns null.
 */
package com.selrenor.xgamebox.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameDetail {
	public String author;
	public String category;
	public String desc;
	public int linkType;
	public String name;
	public String packageName;
	public String price;
	public String requirement;
	public String size;
	public String smallIcon;
	/**
	 * toString writes this as an int scaled by 20 and truncated, so 4.5 becomes 90 and 4.33
	 * becomes 86.
	 */
	public float score;
	public String updateTime;
	public String version;
	public String linkUrl;
	public String apkName;
	public String installScale;
	/**
	 * Raw list; toString casts each element to Screenshot and writes only imageUrl, width and
	 * height, not ratio.
	 */
	public ArrayList screenshots;
	public ArrayList sameCategoryApps;
	public ArrayList sameDeveloperApps;
	
	public GameDetail() {
	}
	
	@Override
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			
			// Null string fields are left out of the output, since JSONObject.put with a null
			// value removes the key.
			json.put("author", this.author);
			json.put("category", this.category);
			json.put("desc", this.desc);
			json.put("linkType", this.linkType);
			json.put("name", this.name);
			json.put("packageName", this.packageName);
			json.put("price", this.price);
			json.put("requirement", this.requirement);
			json.put("size", this.size);
			json.put("smallIcon", this.smallIcon);
			json.put("score", (int)(this.score *20.0f));
			json.put("updateTime", this.updateTime);
			json.put("version", this.version);
			json.put("linkUrl", this.linkUrl);
			json.put("apkName", this.apkName);
			json.put("installScale", this.installScale);
			
			JSONArray array1 = new JSONArray();
			for (int i = 0; i < this.screenshots.size(); i++) {
				JSONObject oo = new JSONObject();
				Screenshot ss = (Screenshot)this.screenshots.get(i);
				
				oo.put("imageUrl", ss.imageUrl);
				oo.put("width", ss.width);
				oo.put("height", ss.height);
				array1.put(oo);
			}
			json.put("screenshots", array1);
			
			JSONArray array2 = new JSONArray();
			for (int i = 0; i < this.sameCategoryApps.size(); i++) {
				AppBrief sa = (AppBrief)sameCategoryApps.get(i);
				JSONObject oo = new JSONObject();
				
				oo.put("name", sa.name);
				oo.put("packageName", sa.packageName);
				oo.put("smallIcon", sa.smallIcon);
				array2.put(oo);
			}
			json.put("listAppsSameCategary", array2);
			
			JSONArray array3 = new JSONArray();
			for (int i = 0; i < this.sameDeveloperApps.size(); i++) {
				AppBrief sa = (AppBrief)sameDeveloperApps.get(i);
				JSONObject oo = new JSONObject();
				
				oo.put("name", sa.name);
				oo.put("packageName", sa.packageName);
				oo.put("smallIcon", sa.smallIcon);
				array3.put(oo);
			}
			json.put("listAppsSameDeveloper", array3);
			
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
