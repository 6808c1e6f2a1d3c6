/*
 * Formats byte sizes and builds file paths inside the app's cache, which is split into an image
 * directory and a data directory. initDirs resolves both directories, on external storage when it
 * is mounted and in the internal cache otherwise, and creates them. The path getters then append
 * fixed names, some with a key passed through KeyEncoder.encode, to those prefixes. Until initDirs
 * runs, both prefixes are empty, so the getters return bare names.
 */
package com.selrenor.xgamebox.util;

import android.content.Context;
import android.os.Environment;

import com.selrenor.xgamebox.activity.XGameBoxApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;

public final class StorageUtils
{
  private static String pathPattern = "[A-Za-z]:\\\\[^:?\"><*]*";
  public static String imageDir = "";
  public static String dataDir = "";

  public static String formatSize(long bytes)
  {
    // Sizes under 1 MB stay in KB, for example 512 bytes gives "0.50 KB" and 1536 gives "1.50 KB".
    // Otherwise the size is shown in MB, for example 5242880 bytes gives "5.00 MB".
    float kb = bytes / 1024.0F;
    if (kb < 1024.0F)
    {
      return new DecimalFormat("##0.00").format(kb) + " KB";
    }
    float mb = kb / 1024.0F;
    return new DecimalFormat("##0.00").format(mb) + " MB";
  }

  // Cache directory on external storage when mounted, otherwise the internal cache directory
  private static String buildCacheDir(Context context, String name)
  {
    String path = "";
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
    {
      // For example, <external storage root>/Android/data/<package>/cache/ for the mounted case.
      String relative = "/Android/data/" + context.getPackageName() + "/cache/";
      path = new File(Environment.getExternalStorageDirectory().getPath() + relative).getPath();
    }
    else
    {
      path = context.getCacheDir().getPath();
    }
    // The trailing separator lets the getters append file names directly.
    return path + File.separator + name + File.separator;
  }

  public static String getImageCachePath(String key)
  {
    return imageDir + KeyEncoder.encode(key);
  }

  public static String getGameListPath(String listName, String listParam)
  {
    // For example, listName "top" and listParam "1" give dataDir + "DATA_GAME_LIST_top_1".
    return dataDir + "DATA_GAME_LIST" + "_" + listName + "_" + listParam;
  }

  public static void initDirs()
  {
    imageDir = buildCacheDir(XGameBoxApplication.app, "image");
    File imageDirFile = new File(imageDir);
    if (!imageDirFile.exists())
      imageDirFile.mkdirs();
    dataDir = buildCacheDir(XGameBoxApplication.app, "data");
    File dataDirFile = new File(dataDir);
    if (!dataDirFile.exists())
      dataDirFile.mkdirs();
  }

  public static String getStartupPath()
  {
    return dataDir + "DATA_STARTUP";
  }

  public static String getCategoryTabsPath(String key)
  {
    return dataDir + "DATA_GAME_CATE_TABS" + "_" + key;
  }

  public static String getCategoryPath()
  {
    return dataDir + "DATA_GAME_CATE";
  }

  public static String getGameInfoPath(String key)
  {
    return dataDir + "DATA_GAME_INFO" + "_" + KeyEncoder.encode(key);
  }

  public static String getCountryListPath()
  {
    return dataDir + "DATA_COUNTRY_LIST";
  }

  // Reads the file with every line trimmed and joined; null on failure
  public static String readFile(String path)
  {
    try
    {
      File file = new File(path);
      BufferedReader reader = new BufferedReader(new FileReader(file));
      StringBuilder builder = new StringBuilder();
      // The empty start value only lets the loop begin, and the loop ends when readLine returns
      // null at end of file. Lines are trimmed and joined with no separator, so " a " followed by
      // " b " gives "ab".
      for (String line = "";line != null;)
      {
           line = reader.readLine();
           if(line != null)
           {
            builder.append(line.trim());
           }
      }

      reader.close();
      return builder.toString();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public static String getFeaturePath()
  {
    return dataDir + "DATA_GAME_FEAT";
  }

  public static boolean deleteFile(String path)
  {
    boolean deleted = false;
    File file = new File(path);
    // Gives true when the path named an existing regular file and a delete was requested;
    // directories and missing paths give false.
    if (file.isFile() && file.exists())
    {
      file.delete();
      deleted = true;
    }
    return deleted;
  }
}
