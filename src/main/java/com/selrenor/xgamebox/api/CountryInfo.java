/*
 * Holds one country entry and converts lists of them to and from a JSON array. Both directions use
 * the same keys, so createCountryJson output can be read back by parseCountries.
 */
package com.selrenor.xgamebox.api;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CountryInfo {
  public String countryCode;
  public String countryName;
  public String countryPic;
  public int isRecommend;
  public String tabConfig;
  public String tabName;

  /**
   * Expects every list element to be a CountryInfo; any other type throws ClassCastException. An
   * empty list gives the text [].
   */
  public static String createCountryJson(ArrayList countrys)
      throws JSONException {
    JSONArray jsonArray = new JSONArray();
    for (int i = 0; i < countrys.size(); i++) {
      JSONObject jsonObject = new JSONObject();
      CountryInfo countryInfo = (CountryInfo) countrys.get(i);
      jsonObject.put("countryCode", countryInfo.countryCode);
      jsonObject.put("countryName", countryInfo.countryName);
      jsonObject.put("countryPic", countryInfo.countryPic);
      jsonObject.put("isRecommend", countryInfo.isRecommend);

      // tabConfig and tabName are stored under tab_config and tab_name, which match what
      // parseCountries reads.
      jsonObject.put("tab_config", countryInfo.tabConfig);
      jsonObject.put("tab_name", countryInfo.tabName);
      jsonArray.put(jsonObject);
    }
    return jsonArray.toString();
  }

  /**
   * Any missing key, or an isRecommend that is not a number, throws JSONException and no partial
   * list is returned. ApiClient.fetchCountries turns that into null.
   */
  public static ArrayList parseCountries(String jsonString)
      throws JSONException {

    Log.d("dbg", "====================CountryInfo=create====================");
    Log.d("dbg", "string = " + jsonString);

    ArrayList countrys = new ArrayList();

    JSONArray countryArray = new JSONArray(jsonString);

    for (int i = 0; i < countryArray.length(); i++) {
      JSONObject jsonObject = countryArray.getJSONObject(i);
      CountryInfo countryInfo = new CountryInfo();
      countryInfo.countryCode = jsonObject.getString("countryCode");
      countryInfo.countryName = jsonObject.getString("countryName");
      countryInfo.countryPic = jsonObject.getString("countryPic");
      countryInfo.isRecommend = jsonObject.getInt("isRecommend");
      countryInfo.tabConfig = jsonObject.getString("tab_config");
      countryInfo.tabName = jsonObject.getString("tab_name");
      countrys.add(countryInfo);
    }
    return countrys;
  }
}
