/*
 * Saves the app's lists, game details and startup config as files and reads them back. Each save
 * deletes the old file at a path from StorageUtils, turns its argument into a string and writes
 * the bytes. The matching read gets the text through StorageUtils.readFile and parses it with
 * GameJsonParser, ListStorage, GameFeatured, CountryInfo or StartupData. Exceptions raised inside
 * a method's try block are printed and dropped, and reads then return null, which callers must
 * treat as no cache; loadAppState is the only read without a try block.
 */
package com.selrenor.xgamebox.api;

import com.selrenor.xgamebox.common.ChannelProvider;
import com.selrenor.xgamebox.util.AppConfig;
import com.selrenor.xgamebox.util.StorageUtils;
import com.selrenor.xgamebox.widgets.tabs.ListStorage;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONException;

public class FileCache {
    private static FileCache instance;

    private FileCache() {
        super();
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each making one. The class has no instance state, since every other
     * member is static.
     */
    public static FileCache getInstance() {
        if(FileCache.instance == null) {
            synchronized(FileCache.class) {
                if(FileCache.instance == null) {
                    FileCache.instance = new FileCache();
                }
            }
        }

        return FileCache.instance;
    }

    /**
     * Reads what saveGameInfo wrote under the same id; any exception while finding, reading or
     * parsing the file is printed and gives null.
     */
    public static GameDetail readGameInfo(String gameId) {
        GameDetail gameInfo;
        String path = null;

        try {
            path = StorageUtils.getGameInfoPath(gameId);
            String content = StorageUtils.readFile(path);
            gameInfo = GameJsonParser.parseGameInfo(content);
            return gameInfo;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counterpart of the three-argument saveList: the file is keyed by both categoryId and
     * position, and GameJsonParser.parseGameList turns it back into a list, or null on any
     * exception.
     */
    public static ArrayList readList(String categoryId, String position) {
        ArrayList gameList;
        String path = null;

        try {
            path = StorageUtils.getGameListPath(categoryId, position);
            String content = StorageUtils.readFile(path);
            gameList = GameJsonParser.parseGameList(content);
            return gameList;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The overloads differ by key count: this one writes the single category file that
     * readCachedList reads, two arguments write a category's tabs, and three write one game list.
     * If data is not an ArrayList, the cast throws inside the try and nothing is written.
     */
    public static void saveList(Object data) {
        String path = null;

        // Deleted outside the try, so the old file is gone even when the write fails, and an
        // exception from the delete leaves the method.
        StorageUtils.deleteFile(StorageUtils.getCategoryPath());
        try {
            ArrayList tabList = (ArrayList)data;
            path = StorageUtils.getCategoryPath();
            FileOutputStream fos = new FileOutputStream(path);
            byte[] buffer = GameJsonParser.createCategoryJson(tabList).getBytes();
            fos.write(buffer);
            fos.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of readListFile, with the same delete-then-write order and the path from
     * getCategoryTabsPath(categoryId).
     */
    public static void saveList(Object data, String categoryId) {
        String path = null;

        StorageUtils.deleteFile(StorageUtils.getCategoryTabsPath(categoryId));
        try {
            ArrayList tabList = (ArrayList) data;
            path = StorageUtils.getCategoryTabsPath(categoryId);
            FileOutputStream fos = new FileOutputStream(path);
            byte[] buffer = ListStorage.toJson(tabList).getBytes();
            fos.write(buffer);
            fos.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of readList, keyed by categoryId and position; GameJsonParser.createGameListJson
     * turns the list into text.
     */
    public static void saveList(Object data, String categoryId, String position) {
        String path = null;

        StorageUtils.deleteFile(StorageUtils.getGameListPath(categoryId, position));
        try {
            ArrayList gameList = (ArrayList) data;
            path = StorageUtils.getGameListPath(categoryId, position);
            FileOutputStream fos = new FileOutputStream(path);
            String jsonString = GameJsonParser.createGameListJson(gameList);
            byte[] buffer = jsonString.getBytes();
            fos.write(buffer);
            fos.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The String argument only builds the path, so it is the same id readGameInfo takes as gameId;
     * the file text is GameDetail.toString, which parseGameInfo has to read back.
     */
    public static void saveGameInfo(String gameInfo, Object data) {
        String path = null;

        StorageUtils.deleteFile(StorageUtils.getGameInfoPath(gameInfo));
        try {
            GameDetail gameDetail = (GameDetail) data;
            path = StorageUtils.getGameInfoPath(gameInfo);
            FileOutputStream fos = new FileOutputStream(path);
            byte[] buffer = gameDetail.toString().getBytes();
            fos.write(buffer);
            fos.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the file the one-argument saveList writes and parses it with
     * GameJsonParser.parseCategories; null on any exception.
     */
    public static ArrayList readCachedList() {
        ArrayList cachedList;
        String categoryInfoFilePath = null;

        try {
            categoryInfoFilePath = StorageUtils.getCategoryPath();
            String fileContents = StorageUtils.readFile(categoryInfoFilePath);
            cachedList = GameJsonParser.parseCategories(fileContents);
            return cachedList;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the featured data; readFeatured reads it back with GameFeatured.parse.
     */
    public static void saveFeatured(Object data) {
        String path = null;

        StorageUtils.deleteFile(StorageUtils.getFeaturePath());
        try {
            GameFeatured featured = (GameFeatured) data;
            path = StorageUtils.getFeaturePath();
            FileOutputStream fos = new FileOutputStream(path);
            byte[] buffer = featured.toString().getBytes();
            fos.write(buffer);
            fos.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the category's tabs that saveList(data, categoryId) wrote with ListStorage.toJson.
     */
    public static ArrayList readListFile(String categoryId) {
        ArrayList listFileResult = null;

        try {
            // Created empty and filled in place by ListStorage.fromJson, whose return value is not
            // used.
            listFileResult = new ArrayList();
            String path = StorageUtils.getCategoryTabsPath(categoryId);
            String fileContents = StorageUtils.readFile(path);
            // A missing or unreadable file gives null, not an empty list.
            ListStorage.fromJson(listFileResult, fileContents);
            return listFileResult;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counterpart of saveFeatured; null when the feature file cannot be read or parsed.
     */
    public static GameFeatured readFeatured() {
        GameFeatured featured;
        String filePath = null;

        try {
            filePath = StorageUtils.getFeaturePath();
            String content = StorageUtils.readFile(filePath);
            featured = GameFeatured.parse(content);
            return featured;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * data must be an ArrayList that CountryInfo.createCountryJson accepts; readCountries parses
     * the same file with CountryInfo.parseCountries.
     */
    public static void saveCountries(Object data) {
        String path = null;

        StorageUtils.deleteFile(StorageUtils.getCountryListPath());
        try {
            ArrayList countryList = (ArrayList) data;
            path = StorageUtils.getCountryListPath();
            FileOutputStream fos = new FileOutputStream(path);
            byte[] buffer = CountryInfo.createCountryJson(countryList).getBytes();
            fos.write(buffer);
            fos.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes AppConfig.config.toString() to the startup file and then passes config.heartTime to
     * ChannelProvider; a failure at any earlier step jumps to the catch, so heartTime is passed on
     * only after a full write.
     */
    public static void saveAppState() {
        StorageUtils.deleteFile(StorageUtils.getStartupPath());
        try {
            String path = StorageUtils.getStartupPath();
            FileOutputStream out = new FileOutputStream(path);
            byte[] output = AppConfig.config.toString().getBytes();
            out.write(output);
            out.close();
            ChannelProvider.getInstance().updateHeartTime(AppConfig.config.heartTime);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other reads it has no try block: the declared JSONException and any runtime
     * exception reach the caller, and whatever StartupData.parse returns is dropped here.
     */
    public static void loadAppState() throws JSONException {
        StartupData.parse(StorageUtils.readFile(StorageUtils.getStartupPath()));
    }

    /**
     * Counterpart of saveCountries; null on any exception while reading or parsing.
     */
    public static ArrayList readCountries() {
        ArrayList countries;
        String path = null;

        try {
            path = StorageUtils.getCountryListPath();
            String fileContents = StorageUtils.readFile(path);
            countries = CountryInfo.parseCountries(fileContents);
            return countries;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
