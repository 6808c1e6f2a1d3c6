package com.selrenor.xgamebox.cleaner;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.util.AppConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Singleton wrapping the system services used by the toggle and memory-cleaning controls; every
 * service is fetched once from the application context.
 */
public class SystemCleaner
{
  private static SystemCleaner instance;
  private ActivityManager activityManager;
  private AudioManager audioManager;
  private ConnectivityManager connectivityManager;
  /**
   * Read when the object is built, so the application must be created before the first getInstance
   * call.
   */
  private Context context = XGameBoxApplication.app;
  private PowerManager powerManager;
  private WifiManager wifiManager;

  private SystemCleaner()
  {
    this.connectivityManager = ((ConnectivityManager)this.context.getSystemService("connectivity"));
    this.activityManager = ((ActivityManager)this.context.getSystemService("activity"));
    this.powerManager = ((PowerManager)this.context.getSystemService("power"));
    this.audioManager = ((AudioManager)this.context.getSystemService("audio"));
    this.wifiManager = ((WifiManager)this.context.getSystemService("wifi"));
  }

  /**
   * Double-checked lazy creation; the field is not volatile, so the lock alone guards
   * construction.
   */
  public static SystemCleaner getInstance()
  {
	  if (instance == null) {
	      synchronized (SystemCleaner.class) {
	        if (instance == null) {
	        	instance = new SystemCleaner();
	        }
	      }
	  }
	  return instance;
  }

  public static void setAutoRotation(ContentResolver resolver, int model)
  {
    Settings.System.getUriFor("accelerometer_rotation");
    Settings.System.putInt(resolver, "accelerometer_rotation", model);
  }

  private synchronized boolean setMobileData(boolean enabled)
  {
    try
    {
      // Reaches the private binder held by ConnectivityManager; any reflection failure prints a
      // stack trace, leaves the data state unchanged and returns false.
      Field serviceField = Class.forName(this.connectivityManager.getClass().getName()).getDeclaredField("mService");
      serviceField.setAccessible(true);
      Object obj = serviceField.get(this.connectivityManager);
      Method setMethod = Class.forName(obj.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
      setMethod.setAccessible(true);
      setMethod.invoke(obj, Boolean.valueOf(enabled));
      return true;
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (NoSuchFieldException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Available memory in MB, for example 536870912 bytes / 1048576 = 512.0.
   */
  private double getAvailableMemory()
  {
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    this.activityManager.getMemoryInfo(memoryInfo);
    return memoryInfo.availMem / 1048576.0D;
  }

  // Total memory in MB, read from the first line of /proc/meminfo
  private static long getTotalMemory()
  {
    try
    {
      FileReader fileReader = new FileReader("/proc/meminfo");
      BufferedReader reader = new BufferedReader(fileReader, 8192);
      String firstLine = reader.readLine();
      String[] parts = firstLine.split("\\s+");
      for (String part : parts) {
    	  Log.i(firstLine, new StringBuilder(String.valueOf(part)).append("\t").toString());
      }
      // The second token of "MemTotal: 2048000 kB" is kilobytes; the product is taken in long so
      // that more than 2 GB of RAM does not overflow.
      long totalBytes = 1024L * Integer.valueOf(parts[1]).intValue();
      reader.close();
      return totalBytes / 1048576L;
    }
    catch (IOException e)
    {
    }
    // A read failure yields 0, which makes the percentage below divide by zero.
    return 0L;
  }

  /**
   * Kills background processes of every package except those in this app's own process, then
   * reports free memory.
   */
  public final int cleanBackgroundApps()
  {
    List<ActivityManager.RunningAppProcessInfo> processes = this.activityManager.getRunningAppProcesses();
    if(processes != null) {
        for(int i = 0; i < processes.size(); ++i) {
            ActivityManager.RunningAppProcessInfo info = processes.get(i);
            String[] packages = info.pkgList;
            // Compares the process name, so a separate process of this app whose name differs from
            // the package is still killed.
            if(!info.processName.equals(AppConfig.packageName)) {
                for(int j = 0; j < packages.length; ++j) {
                    this.activityManager.killBackgroundProcesses(packages[j]);
                }
            }
        }
    }
    return this.getUsedMemoryPercent();
  }

  /**
   * Returns the MB gained; the absolute value hides a drop in available memory, and a null process
   * list returns 0 without killing anything.
   */
  public final int releaseMemory() {
	    double oldMem = this.getAvailableMemory();
	    List<ActivityManager.RunningAppProcessInfo> runningProcessInfos = this.activityManager.getRunningAppProcesses();
	    if(runningProcessInfos != null) {
	      for(int i = 0; i < runningProcessInfos.size(); ++i) {
	        ActivityManager.RunningAppProcessInfo procInfo = runningProcessInfos.get(i);
	        String[] packages = procInfo.pkgList;
	        if(!procInfo.processName.equals(AppConfig.packageName)) {
	          for(int j = 0; j < packages.length; ++j) {
	            this.activityManager.killBackgroundProcesses(packages[j]);
	          }
	        }
	      }
	      return Math.abs((int)(this.getAvailableMemory() - oldMem));
	    }
	    return 0;
	  }

  /**
   * The percentage of memory in use: with 512 MB available of 2048 MB total this returns
   * 100 - 25 = 75.
   */
  public final int getUsedMemoryPercent()
  {
    return 100 - (int)(100.0D * (getAvailableMemory() / getTotalMemory()));
  }

  public final boolean isWifiEnabled()
  {
    return this.wifiManager.isWifiEnabled();
  }

  /**
   * Returns the state requested, not the state reached, since setWifiEnabled's result is ignored.
   */
  public final boolean toggleWifi()
  {
    boolean enabled = false;
    if (this.wifiManager.isWifiEnabled())
    {
      this.wifiManager.setWifiEnabled(false);
      enabled = false;
    }
    else
    {
      this.wifiManager.setWifiEnabled(true);
      enabled = true;
    }
    return enabled;
  }

  /**
   * Returns 0 both when rotation is locked and when the setting is missing.
   */
  public final int getAutoRotation()
  {
    int i = 0;
    try
    {
      int j = Settings.System.getInt(this.context.getContentResolver(), "accelerometer_rotation");
      i = j;
      return i;
    }
    catch (Settings.SettingNotFoundException e)
    {
      e.printStackTrace();
    }
    return i;
  }

  /**
   * The new state is the inverse of the current one; returns the state the data is left in.
   */
  public final boolean toggleMobileData()
  {
    boolean enabled = isMobileDataEnabled();
    boolean newState = false;
    if (!enabled)
      newState = true;
    return setMobileData(newState) ? !enabled : enabled;
  }

  public final boolean isMobileDataEnabled()
  {
	// Stays null if the reflective call fails, which is taken as off.
	Boolean isOpen = null;
	Class cmClass = this.connectivityManager.getClass();
	Class[] argClasses = null;
	Method method = null;
	try {
		method = cmClass.getMethod("getMobileDataEnabled", argClasses);
		Object[] argObject = null;
		isOpen = (Boolean) method.invoke(this.connectivityManager, argObject);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return isOpen != null && isOpen;
  }

  // 0 for automatic brightness, otherwise the manual level rounded up to 64/127/191/255, or -1
  public final int getBrightnessLevel()
  {
    int i = -1;
    ContentResolver resolver = this.context.getContentResolver();
    try
    {
    	int j = (Settings.System.getInt(resolver, "screen_brightness_mode") == 1 ? 1 : 0);
    	if (j != 0) {
            i = 0;
            return i;
          }
        int brightness = Settings.System.getInt(resolver, "screen_brightness", -1);
        // A manual brightness of 0 or a missing value (-1) matches no band, so -1 is returned.
        if ((brightness > 0) && (brightness <= 64)) {
            i = 64;
            return i;
         }
        if ((brightness > 64) && (brightness <= 127)) {
            i = 127;
            return i;
          }
        if ((brightness > 127) && (brightness <= 191)) {
            i = 191;
            return i;
          }
        if ((brightness > 191) && (brightness <= 255)) {
            i = 255;
            return i;
          }
    }
    catch (Settings.SettingNotFoundException e)
    {
      e.printStackTrace();
    }
    return i;
  }

  // Steps through the manual levels and then back to automatic mode; returns the new level
  public final int cycleBrightness()
  {
    // i is the raw brightness written, one below the band ceiling j that is returned, so the next
    // read falls back into the same band.
    int i = 0;
    int j = 0;
    switch (getBrightnessLevel())
    {
    // An unknown level starts the cycle at the lowest band, the same as leaving automatic mode.
    case -1:
      i = 63;
      j = 64;
      break;
    case 0:
    	Settings.System.putInt(this.context.getContentResolver(), "screen_brightness_mode", 0);
      i = 63;
      j = 64;
      break;
    case 64:
      i = 126;
      j = 127;
      break;
    case 127:
      i = 190;
      j = 191;
      break;
    case 191:
      i = 254;
      j = 255;
      break;
    // Switching back to automatic leaves the brightness to the system, so no level is written.
    case 255:
    	Settings.System.putInt(this.context.getContentResolver(), "screen_brightness_mode", 1);
      j = 0;
      return j;
    default:
      j = 0;
      break;
    }
    try
    {
      // Applies the brightness right away through the power service; if this fails, only the
      // stored setting below changes.
      Field serviceField = Class.forName(this.powerManager.getClass().getName()).getDeclaredField("mService");
      serviceField.setAccessible(true);
      Object service = serviceField.get(this.powerManager);
      Method setMethod = Class.forName(service.getClass().getName()).getDeclaredMethod("setBacklightBrightness", new Class[] { Integer.TYPE });
      setMethod.setAccessible(true);
      setMethod.invoke(service, new Object[] { Integer.valueOf(i) });
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchFieldException e)
    {
      e.printStackTrace();
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    Settings.System.putInt(this.context.getContentResolver(), "screen_brightness", i);
    return j;
  }

  public final int getRingerMode()
  {
    return this.audioManager.getRingerMode();
  }

  /**
   * Cycles normal (2) -> silent (0) -> vibrate (1) -> normal and returns the mode set.
   */
  public final int cycleRingerMode()
  {
    int i = 1;
    switch (this.audioManager.getRingerMode())
    {
    case 0:
      this.audioManager.setRingerMode(1);
      break;
    case 2:
      this.audioManager.setRingerMode(0);
      i = 0;
      break;
    default:
      this.audioManager.setRingerMode(2);
      i = 2;
      break;
    }
    return i;
  }
}
