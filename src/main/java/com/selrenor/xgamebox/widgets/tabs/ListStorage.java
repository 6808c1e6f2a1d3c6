package com.selrenor.xgamebox.widgets.tabs;

import com.selrenor.xgamebox.widgets.fragment.TabInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the tab list of a screen from the server's tab strings, and keeps it in the cache as JSON.
 */
public final class ListStorage {
    /**
     * tabConfig holds comma-separated "type:id" entries and tabName the titles in the same order,
     * e.g. "0:0,1:0,2:hot" with "Home,Categories,Popular".
     */
    public static void populate(ArrayList list, String tabConfig, String tabName) {
	// Neither string may be null. Titles beyond the last config entry are ignored.
	String[] configs = tabConfig.split(",");
	String[] names = tabName.split(",");
	for (int i = 0; i < configs.length; i++) {
	    // "2:hot" gives type 2 and id "hot"; "1" alone gives type 1 and an empty id.
	    String[] parts = configs[i].trim().split(":");
	    TabInfo tab = new TabInfo();
	    // A type that is not a number throws NumberFormatException. Tabs added before it stay in
	    // the list.
	    tab.type = Integer.parseInt(parts[0]);
	    tab.id = parts.length > 1 ? parts[1] : "";
	    // Tabs without a title get an empty one.
	    tab.title = i < names.length ? names[i].trim() : "";
	    list.add(tab);
	}
    }

    /**
     * Writes the keys that fromJson reads back.
     */
    public static String toJson(ArrayList list) throws JSONException {
	JSONArray array = new JSONArray();
	for (int i = 0; i < list.size(); i++) {
	    TabInfo tab = (TabInfo) list.get(i);
	    JSONObject json = new JSONObject();
	    json.put("type", tab.type);
	    json.put("id", tab.id);
	    json.put("title", tab.title);
	    array.put(json);
	}
	return array.toString();
    }

    /**
     * Adds to list the tabs that toJson wrote.
     */
    public static void fromJson(ArrayList list, String json) throws JSONException {
	// Appends to list without clearing it first.
	JSONArray array = new JSONArray(json);
	for (int i = 0; i < array.length(); i++) {
	    JSONObject item = array.getJSONObject(i);
	    TabInfo tab = new TabInfo();
	    tab.type = item.getInt("type");
	    tab.id = item.getString("id");
	    tab.title = item.getString("title");
	    list.add(tab);
	}
    }
}
