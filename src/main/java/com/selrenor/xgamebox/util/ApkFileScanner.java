/*
 * Walks a file tree for .apk files and collects an AppIconInfo for each one in apkList. For every
 * archive found, it first sends message 0 with the file path to the caller's Handler. It then
 * reads the archive's package info, icon, label, version, size and date, and compares the version
 * with installed packages. Archives that can't be parsed are still listed, with fields taken from
 * the file itself and status 4.
 */
package com.selrenor.xgamebox.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.api.AppIconInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class ApkFileScanner
{
  private Context context = XGameBoxApplication.app;
  /**
   * Raw list of AppIconInfo entries, which accumulate across scanApkFiles calls.
   */
  public ArrayList apkList = new ArrayList();

  // 0: not installed, 1: same version installed, 2: newer version installed, 3: older version installed
  private static int getInstallStatus(PackageManager packageManager, String packageName, int versionCode)
  {
    // Packages that are uninstalled but still have data kept count as installed too.
    Iterator iterator = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES).iterator();
    
    while (iterator.hasNext())
    {
      PackageInfo installed = (PackageInfo)iterator.next();
    	if (!packageName.equals(installed.packageName))
    		continue;
    	if(versionCode == installed.versionCode)
    	return 1;
    	else if(versionCode > installed.versionCode)
    	return 3;
    	else if(versionCode < installed.versionCode)
      return 2;
    }
    return 0;
  }

  public final void scanApkFiles(File file, Handler handler) {
	    if(file.exists()) {
	      if(file.isFile()) {
	        String filename = file.getName();
	        AppIconInfo info = new AppIconInfo();
	        // The extension check ignores case, so "GAME.APK" also counts.
	        if(filename.toLowerCase().endsWith(".apk")) {
	          String filepath = file.getAbsolutePath();
	          // Sent before the slower parsing, so the receiver can display the path while that
	          // work runs.
	          Message message = handler.obtainMessage(0);
	          Bundle data = new Bundle();
	          data.putString("path", filepath);
	          message.setData(data);
	          handler.sendMessage(message);
	          try {
	            PackageManager pm = this.context.getPackageManager();
	            PackageInfo packageInfo = pm.getPackageArchiveInfo(filepath, PackageManager.GET_ACTIVITIES);
	            ApplicationInfo application = packageInfo.applicationInfo;
	            // Pointing both source directories at the archive lets loadIcon and
	            // getApplicationLabel read resources from the uninstalled file.
	            application.sourceDir = filepath;
	            application.publicSourceDir = filepath;
	            info.icon = application.loadIcon(pm);
	            info.packageName = packageInfo.packageName;
	            info.path = file.getAbsolutePath();
	            info.versionName = packageInfo.versionName;
	            info.versionCode = packageInfo.versionCode;
	            info.status = getInstallStatus(pm, info.packageName, info.versionCode);
	            info.size = (int)file.length();
	            info.sizeText = StorageUtils.formatSize(file.length());
	            info.name = (String) pm.getApplicationLabel(application);
	            info.dateText = DateFormatter.format(file.lastModified());
	            this.apkList.add(info);
	          }
	          catch (Exception e) {
	            info.icon = this.context.getResources().getDrawable(R.drawable.management_ic_default);
	            info.packageName = "null";
	            info.path = file.getAbsolutePath();
	            info.versionName = "";
	            info.versionCode = 0;
	            info.status = 4;
	            info.size = (int)file.length();
	            info.sizeText = StorageUtils.formatSize(file.length());
	            info.name = file.getName();
	            info.dateText = DateFormatter.format(file.lastModified());
	            this.apkList.add(info);
	            e.printStackTrace();
	          }
	        }
	      } else {
	        // Recurses depth-first into subdirectories; listFiles returns null for an unreadable
	        // directory, which is then skipped.
	        File[] listFiles = file.listFiles();
	        if(listFiles != null && listFiles.length > 0) {
	          for(File f : listFiles) {
	        	this.scanApkFiles(f, handler);
	          }
	        }
	      }
	    }
	  }
}
