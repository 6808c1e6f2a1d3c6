/*
 * Talks to the game server through one lazily created shared instance. Every request is a form
 * POST of three fields: a type code t that picks the operation, a JSON param string, and cparam.
 * cparam is a JSON block of device, network and locale details that is built once and cached in
 * commonParams. The fetch methods post through postToServer and turn the reply into item objects
 * with GameJsonParser, GameFeatured, CountryInfo or ListStorage, and ApiTask calls them from its
 * background step. Reports that need no reply go through sendAsync, which starts a thread per call
 * that runs sendRequest.
 */
package com.selrenor.xgamebox.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.common.AppActions;
import com.selrenor.xgamebox.common.ChannelProvider;
import com.selrenor.xgamebox.common.HttpUtil;
import com.selrenor.xgamebox.cleaner.FloatWindowManager;
import com.selrenor.xgamebox.util.AppConfig;
import com.selrenor.xgamebox.widgets.tabs.ListStorage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient {

  /**
   * Volatile so that the double-checked locking in getInstance never hands out a reference before
   * the constructor has finished.
   */
  private static volatile ApiClient instance = null;
  private Context appContext;
  /**
   * JSON text of device and app details, sent as cparam with every request. Null means it has not
   * been built yet or the last build failed, and each request tries to build it again.
   */
  private String commonParams;

  /**
   * Reads the context from XGameBoxApplication.app, so the application object must be set before
   * the first getInstance call.
   */
  private ApiClient() {
    appContext = XGameBoxApplication.app;
    initCommonParams();
  }

  public static ApiClient getInstance() {
    if (instance == null) {
      synchronized (ApiClient.class) {
        if (instance == null) {
          instance = new ApiClient();
        }
      }
    }
    return instance;
  }

  /**
   * Rebuilds commonParams from scratch. On any early return or exception it is set to null rather
   * than left stale, so requests see either a complete set or none.
   */
  public final void initCommonParams() {
    String vid, model;
    int sdkVer;
    String phoneId, pkgName, firstRunTime;
    int nettype;
    String androidId;
    try {
      // A network type of 0 counts as offline. Leaving commonParams null lets the next request try
      // again once a network is up.
      nettype = HttpUtil.getNetworkType();
      if (nettype == 0) {
        // no network
        commonParams = null;
        return;
      }
      pkgName = appContext.getPackageName();
      firstRunTime = AppActions.getFirstRunTime(pkgName);
      TelephonyManager tm =
          (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
      if (tm == null) {
        commonParams = null;
        return;
      }
      // If the manifest has no meta-data bundle, the next line throws, and the catch turns that
      // into a null commonParams.
      ApplicationInfo info =
          appContext.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
      vid = info.metaData.getString("vid");
      model = android.os.Build.MODEL; // 型号
      sdkVer = android.os.Build.VERSION.SDK_INT; // sdk版本
      phoneId = tm.getDeviceId(); // 取得机器号

      androidId =
          Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
      // A missing ID and one fixed ID value are both reported as the same placeholder text, so the
      // server gets a single marker for both cases.
      if (androidId == null) {
        androidId = "androididisnull";
      } else if (androidId.equals("9774d56d682e549c")) {
        androidId = "androididisnull";
      }

      JSONObject cparam = new JSONObject();
      cparam.put("vid", vid);
      cparam.put("osVersion", sdkVer);// 系统版本
      cparam.put("ma", phoneId); // 机器号
      cparam.put("model", model); // 设备型号
      cparam.put("firstRunTime", firstRunTime);
      cparam.put("nettype", nettype);
      cparam.put("androidId", androidId);
      cparam.put("country", AppConfig.country);
      cparam.put("language", AppConfig.language);
      cparam.put("display", AppConfig.screenSize);
      cparam.put("userCountry", AppConfig.channel);
      commonParams = cparam.toString();
      Log.d("dbg", "cparam = " + commonParams);
    } catch (Exception e) {
      e.printStackTrace();
      commonParams = null;
    }
  }

  /**
   * Sends the type code t, the caller's JSON text and commonParams as form fields, and returns the
   * raw reply text from HttpUtil.post. If commonParams cannot be built, it returns null without
   * sending anything.
   */
  private String postToServer(String t, String param) {
    // The server address can be overridden through the xgamebox.server system property; otherwise
    // the built-in address is used.
    String url = System.getProperty("xgamebox.server", "https://www.arcadehub.example/hub/game.htm");
    if (commonParams == null) {
      initCommonParams();
    }
    if (commonParams == null) {
      Log.d("dbg", "postServerString cparam == null");
      return null;
    }
    String ret = null;
    List<NameValuePair> parms = new ArrayList<NameValuePair>();
    parms.add(new BasicNameValuePair("t", t));
    parms.add(new BasicNameValuePair("param", param));
    parms.add(new BasicNameValuePair("cparam", commonParams));
    ret = HttpUtil.post(url, parms);
    return ret;
  }

  /**
   * Sends the same request as postToServer but never reads a reply. It is synchronized so that
   * calls on this client run one at a time, even though sendAsync starts a new thread for each
   * call.
   */
  final synchronized void sendRequest(String t, String param) {
    String url = System.getProperty("xgamebox.server", "https://www.arcadehub.example/hub/game.htm");
    if (commonParams == null) {
      initCommonParams();
    }
    if (commonParams == null) {
      Log.d("dbg", "doT cparam == null");
      return;
    }
    List<NameValuePair> parms = new ArrayList<NameValuePair>();
    parms.add(new BasicNameValuePair("t", t));
    parms.add(new BasicNameValuePair("param", param));
    parms.add(new BasicNameValuePair("cparam", commonParams));

    HttpUtil.send(url, parms);
  }
  
  /**
   * Each call starts a fresh thread that runs sendRequest through PostRunnable, and no result or
   * error reaches the caller.
   */
  public final void sendAsync(String t,String param) {
   new Thread(new PostRunnable(this, t, param)).start();
  }

  /**
   * Each fetch method posts its own type code and hands the reply to a parser. On any exception it
   * prints the exception and returns null; fetchStartupData returns false instead.
   */
  public final ArrayList fetchCategories() {
    ArrayList result = null;
    try {
      final String string = postToServer("117", "");
      result = GameJsonParser.parseCategories(string);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public final GameFeatured fetchGameList(int startIndex, int count) {
    GameFeatured resultObj = null;

    try {
      JSONObject param = new JSONObject();
      param.put("start", startIndex);
      param.put("count", count);
      String string = postToServer("119", param.toString());

      resultObj = GameFeatured.parse(string);

    } catch (Exception e) {
      e.printStackTrace();
    }
    return resultObj;
  }

  /**
   * holder is the ResultHolder of the running ApiTask. A reply of the literal text null switches
   * its type to 0, so the task's listener sees type 0 instead of 3.
   */
  public final GameDetail fetchGameInfo(ResultHolder holder,String packageName) {
    GameDetail detail = null;
    try {
      JSONObject param = new JSONObject();
      param.put("packageName", packageName);
      String string = postToServer("121", param.toString());
      if(string.equals("null")){
        holder.type = 0;
      }
      detail = GameJsonParser.parseGameInfo(string);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return detail;
  }

  public final ArrayList fetchSearchWords() {
    ArrayList stringList = null;
    try {
      JSONObject param = new JSONObject();
      String string = postToServer("120", param.toString());
      // Expects a JSON array of plain strings; one bad element discards the whole list.
      JSONArray array = new JSONArray(string);
      stringList = new ArrayList();
      for (int i = 0; i < array.length(); i++) {
        stringList.add(array.getString(i));
      }
      Log.d("dbg", "getSearchWords string = " + string);
    } catch (Exception e) {
      e.printStackTrace();
      stringList = null;
    }
    return stringList;
  }

  /**
   * The reply is an object holding the total in count and the current page of games in data. The
   * data array is turned back into text so that parseGameList can be reused.
   */
  public final GameGroup searchGames(String keywords, int startIndex, int count) {
    GameGroup result = null;
    try {
      JSONObject param = new JSONObject();
      param.put("keyword", keywords);
      param.put("start", startIndex);
      param.put("count", count);
      String string = postToServer("122", param.toString());
      Log.d("dbg", "========== SearchGameResult create begin =================");
      Log.d("dbg", "string = " + string);
      result = new GameGroup();
      JSONObject jsonObject = new JSONObject(string);
      result.count = jsonObject.getInt("count");
      result.items = GameJsonParser.parseGameList(jsonObject.getJSONArray("data").toString());
      Log.d("dbg", "========== SearchGameResult create end =================");
    } catch (Exception e) {
      e.printStackTrace();
      result = null;
    }
    return result;
  }

  public final UpdateInfo fetchUpdateInfo() {
    // Created before the request but replaced by null on any failure, so a partly filled object is
    // never returned.
    UpdateInfo update = new UpdateInfo();
    try {
      String string = postToServer("124", "");
      JSONObject json = new JSONObject(string);
      update.apkUrl = json.getString("apkurl");
      update.versionCode = json.getInt("versionCode");
      update.updateMsg = json.getString("updateMsg");
    } catch (Exception e) {
      e.printStackTrace();
      update = null;
    }
    return update;
  }

  /**
   * AppConfig.config is replaced with an empty StartupData before the request, so after a failed
   * call it no longer holds the previous values. ApiTask then restores the saved state with
   * FileCache.loadAppState.
   */
  public final boolean fetchStartupData() {
    boolean success = false;
    AppConfig.config = new StartupData();
    AppConfig.config.updateInfo = new UpdateInfo();
    try {
      JSONObject param = new JSONObject();
      param.put("isInstalledGooglePlay", AppConfig.hasMarketApp ? 1 : 0);
      String string = postToServer("123", param.toString());
      StartupData.parse(string);
      success = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return success;
  }

  public final ArrayList fetchCountries() {
    ArrayList countrys = null;
    try {
      String string = postToServer("126", "");
      countrys = CountryInfo.parseCountries(string);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return countrys;
  }

  public final ArrayList fetchTabs(String category) {
    // tabs starts empty and is filled by ListStorage.populate from the tab_config and tab_name
    // strings. It becomes null on failure so that ApiTask falls back to its cache.
    ArrayList tabs = new ArrayList();
    try {
      JSONObject param = new JSONObject();
      param.put("category", category);
      String string = postToServer("127", param.toString());
      JSONObject json = new JSONObject(string);
      ListStorage.populate(tabs, json.getString("tab_config"),json.getString("tab_name"));
    } catch (Exception e) {
      e.printStackTrace();
      tabs = null;
    }
    return tabs;
  }

  public final ArrayList fetchRankList(String category, String rankType,
      int startIndex, int count) {
    ArrayList result = null;
    try {
      JSONObject param = new JSONObject();
      param.put("category", category);
      param.put("rankType", rankType);
      param.put("start", startIndex);
      param.put("count", count);
      String string = postToServer("118", param.toString());
      result = GameJsonParser.parseGameList(string);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public final ArrayList fetchClassicGames(int startIndex, int count) {
    ArrayList result = null;
    try {
      JSONObject param = new JSONObject();
      param.put("start", startIndex);
      param.put("count", count);
      String string = postToServer("128", param.toString());
      result = GameJsonParser.parseClassicGames(string);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }


  /**
   * Builds a small JSON object for one item without using the network. If a put throws, the text
   * holds only the keys added before it.
   */
  public static String buildItemJson(String name, String packageName,
      int position) {
    JSONObject json = new JSONObject();
    try {
      json.put("name", name);
      json.put("packageName", packageName);
      json.put("position", position);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return json.toString();
  }

/**
 * Sends the float-window position, the report count and the visibility flag in the background. It
 * then records the report in XGameBoxApplication, even when building the request threw.
 */
public final void reportStats() {
try {
  JSONObject param = new JSONObject();
  int [] pos = ChannelProvider.getInstance().getFloatPosition();
  param.put("dragx", pos[0]);
  param.put("dragy", pos[1]);
  // Read before the increment below, so with reportCount at 3 the server gets 3 and the field
  // becomes 4.
  param.put("count", XGameBoxApplication.reportCount);
  param.put("show",  FloatWindowManager.getInstance().isShowing());
  sendAsync("236", param.toString());
} catch (Exception e) {
  e.printStackTrace();
}
XGameBoxApplication.reportState = ChannelProvider.getInstance().getReportState();
XGameBoxApplication.lastReportTime = System.currentTimeMillis();
XGameBoxApplication.reportCount++;
}
}
