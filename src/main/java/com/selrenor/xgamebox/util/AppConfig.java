/*
 * Holds process-wide settings in static fields, filled by init() from the application's display
 * metrics, locale, package info and channel provider. init reads XGameBoxApplication.app, so it
 * must run after that is set. Code that reads these fields earlier sees the defaults 0, null or
 * false. dpToPx converts using the stored density.
 */
package com.selrenor.xgamebox.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.api.StartupData;
import com.selrenor.xgamebox.common.AppActions;
import com.selrenor.xgamebox.common.ChannelProvider;

public final class AppConfig
{
  public static String channel;
  public static  StartupData config;
  @SuppressWarnings("deprecation")
  public static float density;
  @SuppressWarnings("deprecation")
  public static int screenHeight;
  public static String screenSize;
  @SuppressWarnings("deprecation")
  public static int screenWidth;
  public static boolean hasMarketApp;
  public static String country;
  public static String language;
  public static String label;
  public static String packageName;
  public static String regionCode;
  public static final Rect tempRect = new Rect();
  public static int versionCode;
  public static String versionName;

  public static int dpToPx(float dp)
  {
    // Adding 0.5 before truncating rounds positive results to the nearest pixel, for example
    // density 1.5 and 33 dp give 49.5 + 0.5, which becomes 50 px.
    return (int)(0.5F + density * dp);
  }

  public static int dpToPx(int dp)
  {
    return (int)(0.5F + density * dp);
  }

  public static void init()
  {
    DisplayMetrics metrics = XGameBoxApplication.app.getResources().getDisplayMetrics();
    density = metrics.density;
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
    // Width and height in pixels joined by "*", for example "1080*1920".
    screenSize = screenWidth + "*" + screenHeight;
    country = XGameBoxApplication.app.getResources().getConfiguration().locale.getCountry();
    language = XGameBoxApplication.app.getResources().getConfiguration().locale.getLanguage();
    regionCode = XGameBoxApplication.app.getResources().getConfiguration().locale.getCountry();
    packageName = XGameBoxApplication.app.getPackageName();
    // Records whether the Google Play Store package is installed.
    hasMarketApp = AppActions.isInstalled("com.android.vending");
    try
    {
      // If this package can't be found, versionCode stays 0 and versionName stays null.
      PackageInfo packageInfo = XGameBoxApplication.app.getPackageManager().getPackageInfo(packageName, 0);
      versionCode = packageInfo.versionCode;
      versionName = packageInfo.versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    channel = ChannelProvider.getInstance().getChannel();
  }
}
