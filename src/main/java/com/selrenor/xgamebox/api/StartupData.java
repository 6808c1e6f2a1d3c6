/*
 * Holds startup settings read from the server JSON. parse reads a fixed set of keys into a new
 * object and its UpdateInfo. toString writes the same keys back, so its output has the shape parse
 * expects.
 */
package com.selrenor.xgamebox.api;

import android.util.Log;

import com.selrenor.xgamebox.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class StartupData {
	public UpdateInfo updateInfo;
	public String tabConfig;
	public String tabName;
	public String email;
	public String countryCode;
	public String countryPic;
	public int rateTime;
	public int rateSub;
	public int heartTime;	
	
	// Parses the startup JSON straight into AppConfig.config.
	public static void parse(String string) throws JSONException {
		Log.d("dev", "========== StartupData create begin =================");
		Log.d("dev", "string = " + string);
		
		StartupData o = new StartupData();
		// Assigned before any key is read, so a JSONException partway through leaves
		// AppConfig.config holding a partly filled object.
		AppConfig.config = o;
		o.updateInfo = new UpdateInfo();
		JSONObject json = new JSONObject(string);
		
		// Each key is required; a missing key or a non-numeric int value throws JSONException.
		o.email = json.getString("email");
		o.updateInfo.apkUrl = json.getString("apkurl");
		o.updateInfo.updateMsg = json.getString("updateMsg");
		o.updateInfo.versionCode = json.getInt("versionCode");
		o.tabConfig = json.getString("tab_config");
		o.tabName = json.getString("tab_name");
		o.countryCode = json.getString("countryCode");
		o.countryPic = json.getString("countryPic");
		o.rateTime = json.getInt("rate_time");
		o.rateSub = json.getInt("rate_sub");
		o.heartTime = json.getInt("heart_time");
		
		Log.d("dev", "========== StartupData create end =================");
	}
	
	@Override
	public String toString() {		
		JSONObject json = new JSONObject();
		try {
			json.put("email", this.email);
			json.put("apkurl", this.updateInfo.apkUrl);
			json.put("updateMsg", this.updateInfo.updateMsg);
			json.put("versionCode", this.updateInfo.versionCode);
			json.put("tab_config", this.tabConfig);
			json.put("tab_name", this.tabName);
			json.put("countryCode", this.countryCode);
			json.put("countryPic", this.countryPic);
			json.put("rate_time", this.rateTime);
			json.put("rate_sub", this.rateSub);
			json.put("heart_time", this.heartTime);
			return json.toString();
		} catch (Exception e) {
			// Returns the text null, not a null reference, for example when updateInfo is null.
			return "null";
		}
	}	
}
