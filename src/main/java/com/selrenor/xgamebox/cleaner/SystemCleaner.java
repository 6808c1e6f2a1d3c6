/*
 * Kills background processes and reports memory use, and toggles Wi‑Fi, mobile data, screen
 * brightness, auto‑rotation and ringer mode. A single shared instance is built lazily and holds
 * five system service managers, which are fetched once in the constructor. Memory figures are in
 * MB. Available memory comes from ActivityManager and total memory from /proc/meminfo, and the two
 * combine into the used percentage that cleanBackgroundApps returns. Mobile data and the backlight
 * are reached by reflection into private binder fields, and any failure there is printed and
 * swallowed. Each toggle or cycle method reads the current state, writes the next one and returns
 * the resulting state.
 */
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

public class SystemCleaner
{
  /**
   * Created on the first getInstance call and kept for the rest of the process.
   */
  private static SystemCleaner instance;
  private ActivityManager activityManager;
  private AudioManager audioManager;
  private ConnectivityManager connectivityManager;
  /**
   * Read when the instance is built, so XGameBoxApplication.app must already be set before the
   * first getInstance call, or the constructor's getSystemService calls fail on null.
   */
  private Context context = XGameBoxApplication.app;
  private PowerManager powerManager;
  private WifiManager wifiManager;

  private SystemCleaner()
  {
    this.connectivityManager = ((ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE));
    this.activityManager = ((ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE));
    this.powerManager = ((PowerManager)this.context.getSystemService(Context.POWER_SERVICE));
    this.audioManager = ((AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE));
    this.wifiManager = ((WifiManager)this.context.getSystemService(Context.WIFI_SERVICE));
  }

  /**
   * The first null check skips the lock once the instance exists. The second check, under the
   * class lock, ensures that two threads racing on first use construct only one SystemCleaner.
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

  /**
   * Static and takes the resolver directly, so callers need no instance. A value of 1 turns
   * accelerometer rotation on and 0 turns it off.
   */
  public static void setAutoRotation(ContentResolver resolver, int value)
  {
    Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, value);
  }

  /**
   * Synchronized so that concurrent toggles on the shared instance do not interleave. Returns true
   * only when the reflective call completed.
   */
  private synchronized boolean setMobileData(boolean enabled)
  {
    try
    {
      // Reaches the private binder held by ConnectivityManager; any reflection failure prints a
      // stack trace, leaves the data state unchanged and returns false.
      Field serviceField = Class.forName(this.connectivityManager.getClass().getName()).getDeclaredField("mService");
      serviceField.setAccessible(true);
      Object service = serviceField.get(this.connectivityManager);
      Method setMethod = Class.forName(service.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
      setMethod.setAccessible(true);
      setMethod.invoke(service, enabled);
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
   * availMem is in bytes, and dividing by 1048576 gives MB as a double, for example 536870912
   * bytes gives 512.0.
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
      // If the file can't be opened or read, the catch below leads to a return value of 0.
      FileReader fileReader = new FileReader("/proc/meminfo");
      BufferedReader reader = new BufferedReader(fileReader, 8192);
      String firstLine = reader.readLine();
      String[] parts = firstLine.split("\\s+");
      for (String part : parts) {
    	  // Logs each whitespace-separated token, using the whole first line as the log tag.
    	  Log.i(firstLine, part + "\t");
      }
      // The second token of "MemTotal: 2048000 kB" is kilobytes; the product is taken in long so
      // that more than 2 GB of RAM does not overflow.
      long totalBytes = 1024L * Integer.parseInt(parts[1]);
      reader.close();
      // Integer division truncates to whole MB, for example 2048000 kB is 2097152000 bytes, which
      // gives 2000 MB.
      return totalBytes / 1048576L;
    }
    catch (IOException e)
    {
    }
    return 0L;
  }

  /**
   * Kills background processes of every package except those in this app's own process, then
   * returns the percentage of memory in use.
   */
  public final int cleanBackgroundApps()
  {
    List<ActivityManager.RunningAppProcessInfo> processes = this.activityManager.getRunningAppProcesses();
    // With no process list, nothing is killed, but the used percentage is still returned.
    if(processes != null) {
        for(int i = 0; i < processes.size(); ++i) {
            ActivityManager.RunningAppProcessInfo info = processes.get(i);
            String[] packages = info.pkgList;
            if(!info.processName.equals(AppConfig.packageName)) {
                for(int j = 0; j < packages.length; ++j) {
                    this.activityManager.killBackgroundProcesses(packages[j]);
                }
            }
        }
    }
    // Measured after the kills, so the figure reflects any memory they freed.
    return this.getUsedMemoryPercent();
  }

  /**
   * Returns the MB of available memory gained by killing background processes, truncated to an
   * int. For example, 300.4 MB before and 450.9 MB after gives 150. When no process list is
   * available it returns 0 without measuring again.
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
	      // The absolute value keeps the result non-negative even if available memory dropped
	      // meanwhile.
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
   * Returns the state it asked for: true after requesting Wi‑Fi on, false after requesting it off.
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

  public final int getAutoRotation()
  {
    try
    {
      // Returns 1 when rotation is on and 0 when it is off; a missing setting also ends in 0.
      return Settings.System.getInt(this.context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
    }
    catch (Settings.SettingNotFoundException e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * The new state is the inverse of the current one; returns the state the data is left in.
   */
  public final boolean toggleMobileData()
  {
    boolean enabled = isMobileDataEnabled();
    // If the reflective set fails, the unchanged state is returned. For example, with data on, a
    // successful toggle returns false and a failed one returns true.
    return setMobileData(!enabled) ? !enabled : enabled;
  }

  public final boolean isMobileDataEnabled()
  {
	// Stays null if the reflective call fails, which is taken as off.
	Boolean dataEnabled = null;
	Class cmClass = this.connectivityManager.getClass();
	try {
		// getMethod finds only public methods, inherited ones included.
		Method method = cmClass.getMethod("getMobileDataEnabled");
		dataEnabled = (Boolean) method.invoke(this.connectivityManager);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return dataEnabled != null && dataEnabled;
  }

  // 0 for automatic brightness, otherwise the manual level rounded up to 64/127/191/255, or -1
  public final int getBrightnessLevel()
  {
    ContentResolver resolver = this.context.getContentResolver();
    try
    {
    	// Automatic mode returns 0 before brightness is read. A SettingNotFoundException can arise
    	// only here, because the brightness read below supplies a default of -1.
    	if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            return 0;
          }
        // The raw value is rounded up to its band ceiling, for example 100 gives 127. A value of
        // 0, a missing value (-1) or one above 255 falls through to -1.
        int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1);
        if ((brightness > 0) && (brightness <= 64)) {
            return 64;
         }
        if ((brightness > 64) && (brightness <= 127)) {
            return 127;
          }
        if ((brightness > 127) && (brightness <= 191)) {
            return 191;
          }
        if ((brightness > 191) && (brightness <= 255)) {
            return 255;
          }
    }
    catch (Settings.SettingNotFoundException e)
    {
      e.printStackTrace();
    }
    return -1;
  }

  // Steps through the manual levels and then back to automatic mode; returns the new level
  public final int cycleBrightness()
  {
    // brightness is the raw value written, one below the band ceiling level that is returned, so
    // the next read falls back into the same band.
    int brightness = 0;
    int level = 0;
    // getBrightnessLevel returns only -1, 0, 64, 127, 191 or 255. Both -1 and automatic mode
    // restart at the lowest band, and case 0 also switches to manual mode so the value written
    // below takes effect.
    switch (getBrightnessLevel())
    {
    case -1:
      brightness = 63;
      level = 64;
      break;
    case 0:
    	Settings.System.putInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
      brightness = 63;
      level = 64;
      break;
    case 64:
      brightness = 126;
      level = 127;
      break;
    case 127:
      brightness = 190;
      level = 191;
      break;
    case 191:
      brightness = 254;
      level = 255;
      break;
    // Switching back to automatic leaves the brightness to the system, so no level is written.
    case 255:
    	Settings.System.putInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
      return 0;
    default:
      level = 0;
      break;
    }
    // Pushes the value to the backlight at once through PowerManager's private binder. Failures
    // are printed and execution continues, so the Settings write below still records the value.
    try
    {
      Field serviceField = Class.forName(this.powerManager.getClass().getName()).getDeclaredField("mService");
      serviceField.setAccessible(true);
      Object service = serviceField.get(this.powerManager);
      Method setMethod = Class.forName(service.getClass().getName()).getDeclaredMethod("setBacklightBrightness", Integer.TYPE);
      setMethod.setAccessible(true);
      setMethod.invoke(service, brightness);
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
    // The stored value is what getBrightnessLevel reads on the next call, which is how the cycle
    // advances.
    Settings.System.putInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    return level;
  }

  public final int getRingerMode()
  {
    return this.audioManager.getRingerMode();
  }

  /**
   * Cycles normal to silent, silent to vibrate, and vibrate or any other mode to normal, returning
   * the mode just set.
   */
  public final int cycleRingerMode()
  {
    // Preset to vibrate because the silent case sets that mode without assigning the variable.
    int mode = AudioManager.RINGER_MODE_VIBRATE;
    switch (this.audioManager.getRingerMode())
    {
    case AudioManager.RINGER_MODE_SILENT:
      this.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
      break;
    case AudioManager.RINGER_MODE_NORMAL:
      this.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
      mode = AudioManager.RINGER_MODE_SILENT;
      break;
    default:
      this.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
      mode = AudioManager.RINGER_MODE_NORMAL;
      break;
    }
    return mode;
  }
}
