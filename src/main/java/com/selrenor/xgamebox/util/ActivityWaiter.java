/*
 * Waits until this app is in the foreground, then has a Handler show the rate dialog on the
 * matching activity. It sleeps for the given delay and then polls the top task once a second,
 * matching that task's class name against the activities held in XGameBoxApplication.activityList.
 */
package com.selrenor.xgamebox.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import com.selrenor.xgamebox.activity.XGameBoxApplication;

public final class ActivityWaiter
  implements Runnable
{
  private int delayMs;
  private Handler handler;

  public ActivityWaiter(int delayMs, Handler handler)
  {
    this.delayMs = delayMs;
    this.handler = handler;
  }

  // Waits until one of this app's activities is on top, then shows the rate dialog on it
  @Override
  public final void run()
  {
    try
    {
      Thread.sleep(this.delayMs);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    while (true)
    {
      ComponentName topActivity = ((ActivityManager)XGameBoxApplication.app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get( 0).topActivity;
      if (topActivity.getPackageName().equals(AppConfig.packageName))
      {
        Context foundContext = null;
        for (int i = 0; i < XGameBoxApplication.activityList.size(); i++)
        {
          if (!topActivity.getClassName().equals(XGameBoxApplication.activityList.get(i).getClass().getName()))
            continue;
          foundContext = (Context)XGameBoxApplication.activityList.get(i);
          break;
        }
        if (foundContext != null)
          this.handler.post(new RateDialog(foundContext));
        // Stops after the first time the app is seen on top, even when no tracked activity
        // matched, so one run offers the dialog at most once.
        return;
      }
      try
      {
        Thread.sleep(1000);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
