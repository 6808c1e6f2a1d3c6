/*
 * Update details that StartupData.parse fills: version code, APK URL and message.
 */
package com.selrenor.xgamebox.api;

public final class UpdateInfo {
	public int versionCode = 0;	
	public String apkUrl = "null";
	public String updateMsg = "null_null_null_null";
	
	public UpdateInfo() {
	}
}
