/*
 * Loads one kind of data in the background and reports it to a LoadCallback. The integer type
 * given at construction picks a branch in runTask: types 0 to 9 and 104 fetch from the server
 * through ApiClient, and types 100 to 103 gather local data. Several server branches store a
 * successful result in FileCache and read the last stored copy when the fetch returns null. The
 * result comes back wrapped in a ResultHolder whose type normally equals the task type.
 * onPostExecute then calls onLoaded, or onNoData when no data came back.
 */
package com.selrenor.xgamebox.api;

import android.os.AsyncTask;
import android.os.Handler;

import com.selrenor.xgamebox.adapter.BackupListAdapter;
import com.selrenor.xgamebox.common.AppActions;
import com.selrenor.xgamebox.util.ApkFileScanner;
import com.selrenor.xgamebox.util.ApkNameComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class ApiTask extends AsyncTask {
  private int taskType;
  /**
   * Its callbacks are called from onPreExecute and onPostExecute, which AsyncTask runs on the main
   * thread.
   */
  private LoadCallback listener;

  public ApiTask(int type, LoadCallback cb) {
    taskType = type;
    listener = cb;
  }

  /**
   * objects are the arguments given to execute, and their order and types must match the branch.
   * For type 1 that is a category string, a rank type string, then start and count integers; a
   * mismatch throws ClassCastException or ArrayIndexOutOfBoundsException.
   */
  private ResultHolder runTask(Object... objects) {
    int type = taskType;
    ResultHolder holder = new ResultHolder();
    holder.type = type;
    switch (type) {
      case 0:
        holder.data = ApiClient.getInstance().fetchCategories();
        if (holder.data == null) {
          holder.data = FileCache.getInstance().readCachedList();
        } else {
          FileCache.getInstance().saveList(holder.data);
        }
        break;

      case 1: {
        String category = (String) objects[0];
        String rankType = (String) objects[1];
        int startIndex = (Integer) objects[2];
        int count = (Integer) objects[3];
        
        holder.data = ApiClient.getInstance().fetchRankList(category,
            rankType, startIndex, count);
        // Only the first page is cached, so fetching pages after start 0 never writes or reads the
        // stored list, and a failed later page just yields null.
        if (startIndex == 0) {
          if (holder.data == null) {
        	// try to get last data in cache
            holder.data = FileCache.getInstance().readList(category, rankType);
          } else {
            // save in cache
            FileCache.getInstance().saveList(holder.data, category, rankType);
          }
        }
      }
        break;

      case 2: {
        int startIndex = (Integer) objects[0];
        int count = (Integer) objects[1];
        holder.data = ApiClient.getInstance().fetchGameList(startIndex, count);
        if (startIndex == 0) {
          if (holder.data == null) {
        	// try to get last data in cache
            holder.data = FileCache.getInstance().readFeatured();
          } else {
            // save in cache
            FileCache.getInstance().saveFeatured(holder.data);
          }
        }

      }
        break;
      case 3: {
        String packageName = (String) objects[0];
        // fetchGameInfo may change holder.type to 0, and that is the type onNoData or onLoaded
        // then receives.
        holder.data = ApiClient.getInstance().fetchGameInfo(holder, packageName);
        if (holder.data == null) {
          // try to get last data in cache
          holder.data = FileCache.getInstance().readGameInfo(packageName);
        } else {
          // save in cache
          FileCache.getInstance().saveGameInfo(packageName,holder.data);
        }
      }
        break;

      case 4: {
        String keywords = (String) objects[0];
        int startIndex = (Integer) objects[1];
        int count = (Integer) objects[2];
        holder.data = ApiClient.getInstance().searchGames(keywords, startIndex,
            count);
      }
        break;

      case 5:
        holder.data = ApiClient.getInstance().fetchSearchWords();
        break;
        
      case 6:
        if (ApiClient.getInstance().fetchStartupData()) {
          // The data is only a non-null marker of success; the fetched startup values are not
          // returned through the holder.
          holder.data = new Object();
          FileCache.getInstance().saveAppState();
        } else {
          try {
            // On failure the previously saved state is loaded instead. If that throws too, data
            // stays null and the listener gets onNoData.
            FileCache.getInstance().loadAppState();
            holder.data = new Object();
          } catch (Exception e) {
            e.printStackTrace();
            holder.data = null;
          }

        }
        break;

      case 7:
        holder.data = ApiClient.getInstance().fetchUpdateInfo();
        break;

      case 8: {
        String category = (String) objects[0];
        holder.data = ApiClient.getInstance().fetchTabs(category);
        if (holder.data == null) {
          // try to get last data in cache
          holder.data = FileCache.getInstance().readListFile(category);
        } else {
          // save in cache
          FileCache.getInstance().saveList(holder.data,category);
        }
      }
        break;

      case 9:
        holder.data = ApiClient.getInstance().fetchCountries();
        if (holder.data == null) {
          holder.data = FileCache.getInstance().readCountries();
        } else {
          FileCache.getInstance().saveCountries(holder.data);
        }
        break;
      case 100:
        holder.data = AppActions.loadInstalledGames();
        break;

      case 101:
        holder.data = AppActions.loadInstalledApps();
        break;

      case 102: {
        Handler handler = (Handler) objects[0];
        ApkFileScanner scanner = new ApkFileScanner();
        // Scans two fixed storage roots into the same scanner and passes handler along to each
        // scan. It then sorts the combined apkList with ApkNameComparator before building adapter
        // rows.
        scanner.scanApkFiles(new File("/sdcard"), handler);
        scanner.scanApkFiles(new File("/storage/extSdCard"), handler);
        Collections.sort(scanner.apkList,
            new ApkNameComparator(scanner));
        ArrayList rows = BackupListAdapter.buildRows(scanner.apkList);
        holder.data = rows;
      }
        break;
        
      case 103:
        holder.data = AppActions.loadRecentGames();
        break;
        
      case 104: {
        int start = (Integer) objects[0];
        int count = (Integer) objects[1];
        holder.data = ApiClient.getInstance().fetchClassicGames(start, count);
      }
      
          
      // Any other type leaves data null, so the listener gets onNoData with that type.
      default:
        break;
    }
    return holder;
  }

  @Override
  protected final Object doInBackground(Object... objects) {

    return runTask(objects);
  }

  @Override
  protected final void onPostExecute(Object object) {
    ResultHolder holder = (ResultHolder) object;
    // Also reached when a fetch returned null and no cached copy existed.
    if (holder == null || holder.data == null) {
      listener.onNoData(holder.type);
    } else {
      listener.onLoaded(holder);
    }

    super.onPostExecute(holder);
  }
  
  @Override
  protected final void onPreExecute() {
    listener.onLoadStart();
    super.onPreExecute();
  }
}
