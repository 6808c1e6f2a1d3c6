/*
 * Plain holder for one game category's id, name and picture, as read by GameJsonParser.
 */
package com.selrenor.xgamebox.api;

public final class GameCateItem {
  public String id;
  public String name;
  public String pic;

  /**
   * Produces text such as GameCateItem id= 5 name= Puzzle pic= a.png, and null fields print as
   * null.
   */
  public final String toString() {
    final StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("GameCateItem");
    localStringBuilder.append(" ");
    localStringBuilder.append("id");
    localStringBuilder.append("= ");
    localStringBuilder.append(this.id);
    localStringBuilder.append(" ");
    localStringBuilder.append("name");
    localStringBuilder.append("= ");
    localStringBuilder.append(this.name);
    localStringBuilder.append(" ");
    localStringBuilder.append("pic");
    localStringBuilder.append("= ");
    localStringBuilder.append(this.pic);
    return localStringBuilder.toString();
  }
}
