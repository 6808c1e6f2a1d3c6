/*
 * Plain data holder for one classic game, filled by GameJsonParser.parseClassicGames.
 */
package com.selrenor.xgamebox.api;

public final class ClassicGameItem {

public String desc;
public String packageName;
public String pic;
}
