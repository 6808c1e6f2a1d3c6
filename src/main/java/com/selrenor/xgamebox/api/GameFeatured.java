package com.selrenor.xgamebox.api;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the featured-page data from JSON and writes it back out. parse reads the ads array into
 * AdItem objects, passes the games array as text to GameJsonParser.parseGameList, then reads
 * spacetime and the featureSort integers; a missing ads, games, spacetime or featureSort key
 * throws JSONException. toString writes spacetime, ads, games and featureSort under the same keys,
 * with each game's fields taken from a GameListItem.
 */
public final class GameFeatured {
	public ArrayList ads;
	public ArrayList games;
	public int spacetime = 4000;
	public int[] featureSort = new int[] {1,2,3,4};	
	
	public static GameFeatured parse(String string) throws JSONException {
		Log.d("dev", "========== GameFeatured create begin =================");
		Log.d("dev", "string = " + string);
		
		GameFeatured o = new GameFeatured();
		JSONObject json = new JSONObject(string);
		
		o.ads = new ArrayList();
		JSONArray array = json.getJSONArray("ads");
		for (int i = 0; i < array.length(); i++) {
			JSONObject oo = array.getJSONObject(i);
			AdItem ad = new AdItem();
			ad.packageName = oo.getString("packageName");
			// The JSON key pic maps to picUrl; toString writes it back under pic.
			ad.picUrl = oo.getString("pic");
			ad.name = oo.getString("name");
			o.ads.add(ad);
		}
		
		o.games = GameJsonParser.parseGameList(json.getJSONArray("games").toString());
		o.spacetime = json.getInt("spacetime");

		JSONArray array2 = json.getJSONArray("featureSort");
		// The array has four fixed slots: fewer values leave the later defaults in place, so [3,1]
		// gives [3,1,3,4], and more than four throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < array2.length(); i++) {
			o.featureSort[i] = array2.getInt(i); 
		}
		
		Log.d("dev", "========== GameFeatured create end =================");
		
		return o;
	}
	

	@Override
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			
			json.put("spacetime", spacetime);
			
			JSONArray array1 = new JSONArray();
			for (int i = 0; i < this.ads.size(); i++) {
				JSONObject oo = new JSONObject();
				AdItem ad = (AdItem)this.ads.get(i);
				oo.put("packageName", ad.packageName);
				oo.put("pic", ad.picUrl);
				oo.put("name", ad.name);
				array1.put(oo);
			}
			json.put("ads", array1);
			
			JSONArray array2 = new JSONArray();
			for (int i = 0; i < this.games.size(); i++) {
				JSONObject oo = new JSONObject();
				GameListItem item = (GameListItem)this.games.get(i);
				
				oo.put("linkType", item.linkType);
				oo.put("name", item.name);
				oo.put("packageName", item.packageName);
				oo.put("simpleDesc", item.simpleDesc);
				oo.put("size", item.size);
				oo.put("smallIcon", item.smallIcon);
				// Score is scaled by 20 and truncated to an int, so 4.5 becomes 90.
				oo.put("score", (int)(item.score * 20.0f));
				oo.put("linkUrl", item.linkUrl);
				oo.put("apkName", item.apkName);
				oo.put("price", item.price);
				oo.put("installScale", item.installScale);
				array2.put(oo);
			}
			json.put("games", array2);
			
			JSONArray array3 = new JSONArray();
			for (int i = 0; i < this.featureSort.length; i++) {
				array3.put(this.featureSort[i]);
			}
			json.put("featureSort", array3);
			
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
