/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the default time zone, using a new
 * formatter on each call.
 */
package com.selrenor.xgamebox.util;

import java.text.SimpleDateFormat;

public final class DateFormatter
{
  public static String format(long time)
  {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(time));
  }
}
