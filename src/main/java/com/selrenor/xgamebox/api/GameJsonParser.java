/*
 * Converts between JSON text from the server and the item objects of this package. The parse
 * methods build fresh objects from the text and throw JSONException on the first missing required
 * key or wrong type, so callers get either the whole result or nothing. The create methods do the
 * reverse for category and game lists and write the keys the matching parser reads, so their
 * output can be parsed back. Scores travel as integers twenty times the float score.
 */
package com.selrenor.xgamebox.api;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameJsonParser {
  /**
   * Serializes GameCateItem objects with the keys parseCategories expects; every element must be a
   * GameCateItem.
   */
  public static String createCategoryJson(ArrayList gameCates)
      throws JSONException {

    Log.d("dbg", "========== gameCateCreator begin =================");
    JSONArray jsonArray = new JSONArray();
    for (int i = 0; i < gameCates.size(); i++) {
      JSONObject jsonObject = new JSONObject();
      GameCateItem cate = (GameCateItem) gameCates.get(i);
      jsonObject.put("id", cate.id);
      jsonObject.put("name", cate.name);
      jsonObject.put("pic", cate.pic);
      jsonArray.put(jsonObject);
    }
    Log.d("dbg", "========== gameCateCreator end =================");
    return jsonArray.toString();
  }

  /**
   * Expects a top-level JSON array in which every entry carries id, name and pic.
   */
  public static ArrayList parseCategories(String gameCateString)
      throws JSONException {
    Log.d("dbg", "========== gameCateParser begin =================");
    Log.d("dbg", "string = " + gameCateString);
    ArrayList gameCateListData = new ArrayList();
    JSONArray array = new JSONArray(gameCateString);

    Log.d("dbg", "array.length() = " + array.length());
    for (int i = 0; i < array.length(); i++) {
      JSONObject jsonObject = array.getJSONObject(i);
      GameCateItem cateItem = new GameCateItem();
      cateItem.id = jsonObject.getString("id");
      cateItem.name = jsonObject.getString("name");
      cateItem.pic = jsonObject.getString("pic");
      gameCateListData.add(cateItem);
    }
    Log.d("dbg", "========== gameCateParser end =================");
    return gameCateListData;
  }

  /**
   * Writes the same keys parseGameList reads. A null String field leaves its key out, which the
   * parser tolerates only for linkUrl, apkName and price.
   */
  public static String createGameListJson(ArrayList gameListItems)
      throws JSONException {

    Log.d("dbg", "========== gameListCreator begin =================");
    JSONArray jsonArray = new JSONArray();
    for (int i = 0; i < gameListItems.size(); i++) {
      JSONObject jsonObject = new JSONObject();
      GameListItem item = (GameListItem) gameListItems.get(i);
      jsonObject.put("linkType", item.linkType);
      jsonObject.put("name", item.name);
      jsonObject.put("packageName", item.packageName);
      jsonObject.put("simpleDesc", item.simpleDesc);
      jsonObject.put("size", item.size);
      jsonObject.put("smallIcon", item.smallIcon);
      // The float score is stored times 20 and truncated: 4.5 becomes 90, and 4.47 becomes 89.
      jsonObject.put("score", (int) (item.score * 20));
      jsonObject.put("linkUrl", item.linkUrl);
      jsonObject.put("apkName", item.apkName);
      jsonObject.put("price", item.price);
      jsonObject.put("installScale", item.installScale);
      jsonArray.put(jsonObject);
    }
    Log.d("dbg", "========== gameListCreator end =================");
    return jsonArray.toString();
  }

  /**
   * Expects a top-level array. linkUrl, apkName and price are optional and read as empty text when
   * absent, while every other key is required.
   */
  public static ArrayList parseGameList(String gameListString)
      throws JSONException {
    Log.d("dbg", "========== gameListParser begin =================");
    Log.d("dbg", "string = " + gameListString);
    ArrayList gameListData = new ArrayList();
    JSONArray array = new JSONArray(gameListString);

    Log.d("dbg", "array.length() = " + array.length());
    for (int i = 0; i < array.length(); i++) {
      JSONObject jsonObject = array.getJSONObject(i);
      GameListItem gameListItem = new GameListItem();
      gameListItem.linkType = jsonObject.getInt("linkType");
      gameListItem.name = jsonObject.getString("name");
      gameListItem.packageName = jsonObject.getString("packageName");
      gameListItem.simpleDesc = jsonObject.getString("simpleDesc");
      gameListItem.size = jsonObject.getString("size");
      gameListItem.smallIcon = jsonObject.getString("smallIcon");
      // Undoes the scaling by dividing in float: 90 becomes 4.5, and 75 becomes 3.75.
      gameListItem.score = jsonObject.getInt("score") / 20.0f;
      gameListItem.installScale = jsonObject.getString("installScale");
      gameListItem.linkUrl = jsonObject.optString("linkUrl");
      gameListItem.apkName = jsonObject.optString("apkName");
      gameListItem.price = jsonObject.optString("price");
      Log.d("dbg", gameListItem.toString());
      gameListData.add(gameListItem);
    }
    Log.d("dbg", "========== gameListParser end =================");
    return gameListData;
  }

  /**
   * Reads one JSON object for a game, including its screenshot list and two lists of related apps.
   * Every key except linkUrl and apkName is required, and an empty array just gives an empty list.
   */
  public static GameDetail parseGameInfo(String gameInfoString)
      throws JSONException {

    Log.d("dbg", "========== gameInfoParser begin =================");
    Log.d("dbg", "string = " + gameInfoString);
    JSONObject jsonObject = new JSONObject(gameInfoString);
    GameDetail gameInfo = new GameDetail();
    gameInfo.author = jsonObject.getString("author");
    gameInfo.category = jsonObject.getString("category");
    gameInfo.desc = jsonObject.getString("desc");
    gameInfo.linkType = jsonObject.getInt("linkType");
    gameInfo.name = jsonObject.getString("name");
    gameInfo.packageName = jsonObject.getString("packageName");
    gameInfo.price = jsonObject.getString("price");
    gameInfo.requirement = jsonObject.getString("requirement");
    gameInfo.installScale = jsonObject.getString("installScale");
    JSONArray screenshotArray = jsonObject.getJSONArray("screenshots");
    gameInfo.screenshots = new ArrayList();
    for (int i = 0; i < screenshotArray.length(); i++) {
      JSONObject screenshotJson = screenshotArray.getJSONObject(i);
      Screenshot screenshot = new Screenshot();
      screenshot.imageUrl = screenshotJson.getString("imageUrl");
      screenshot.width = screenshotJson.getInt("width");
      screenshot.height = screenshotJson.getInt("height");
      // Cast before dividing so that the ratio is a float: 480 by 800 gives 0.6. A height of 0
      // yields infinity or NaN rather than an exception.
      screenshot.ratio = (float) screenshotJson.getInt("width")
          / screenshotJson.getInt("height");
      gameInfo.screenshots.add(screenshot);
    }
    gameInfo.size = jsonObject.getString("size");
    gameInfo.smallIcon = jsonObject.getString("smallIcon");
    gameInfo.score = jsonObject.getInt("score") / 20.0f;
    gameInfo.updateTime = jsonObject.getString("updateTime");
    gameInfo.version = jsonObject.getString("version");
    gameInfo.linkUrl = jsonObject.optString("linkUrl");
    gameInfo.apkName = jsonObject.optString("apkName");

    // Each related app keeps only name, packageName and smallIcon.
    JSONArray sameCategoryArray = jsonObject.getJSONArray("listAppsSameCategary");
    gameInfo.sameCategoryApps = new ArrayList();
    for (int i = 0; i < sameCategoryArray.length(); i++) {
      JSONObject appJson = sameCategoryArray.getJSONObject(i);
      AppBrief tmpApp = new AppBrief();
      tmpApp.name = appJson.getString("name");
      tmpApp.packageName = appJson.getString("packageName");
      tmpApp.smallIcon = appJson.getString("smallIcon");
      gameInfo.sameCategoryApps.add(tmpApp);
    }

    JSONArray sameDeveloperArray = jsonObject.getJSONArray("listAppsSameDeveloper");
    gameInfo.sameDeveloperApps = new ArrayList();
    for (int i = 0; i < sameDeveloperArray.length(); i++) {
      JSONObject appJson = sameDeveloperArray.getJSONObject(i);
      AppBrief tmpApp = new AppBrief();
      tmpApp.name = appJson.getString("name");
      tmpApp.packageName = appJson.getString("packageName");
      tmpApp.smallIcon = appJson.getString("smallIcon");
      gameInfo.sameDeveloperApps.add(tmpApp);
    }
    Log.d("dbg", "========== gameInfoParser end =================");
    return gameInfo;
  }

  /**
   * Unlike the other list parsers, this one expects an object that wraps the list in a
   * classicGames array.
   */
  public static ArrayList parseClassicGames(String classicGamesString)
      throws JSONException {

    Log.d("dbg", "========== gameClassicListItemParser begin =================");
    Log.d("dbg", "string = " + classicGamesString);
    ArrayList arraylist = new ArrayList();

    JSONObject jsonObject = new JSONObject(classicGamesString);
    JSONArray array = jsonObject.getJSONArray("classicGames");
    Log.d("dbg", "array.length() = " + array.length());
    for (int i = 0; i < array.length(); i++) {
      JSONObject item = array.getJSONObject(i);
      ClassicGameItem classicGame = new ClassicGameItem();
      classicGame.desc = item.getString("desc");
      classicGame.packageName = item.getString("packageName");
      classicGame.pic = item.getString("pic");
      arraylist.add(classicGame);
    }

    Log.d("dbg", "========== gameClassicListItemParser end =================");
      return arraylist;
    }
}
