package com.selrenor.xgamebox.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrenor.xgamebox.R;

/**
 * Icon size suffixes for the catalogue's image urls and the display options the image loader
 * takes: a placeholder while loading, kept in the memory and disk caches.
 */
public final class ImageConfig
{
  private static ImageConfig instance;
  // Appended to an icon url to ask the server for that size
  public final String urlSuffix = "_72.png";
  /**
   * The larger icon size, used by the home page's two-cell rows.
   */
  public final String featIconSuffix = "_96.png";
  /**
   * The smaller icon size, used by category rows.
   */
  public final String cateIconSuffix = "_48.png";
  /**
   * One options object is shared by three getters, so changing it changes all three.
   */
  private final DisplayImageOptions iconOptions = build(R.drawable.management_ic_default);
  private final DisplayImageOptions pictureOptions = build(R.drawable.default_banner);

  public static synchronized ImageConfig getInstance()
  {
    if (instance == null)
      instance = new ImageConfig();
    return instance;
  }

  private static DisplayImageOptions build(int placeholder)
  {
    // The placeholder also stays in place when loading fails, so a bad url shows the default
    // image.
    return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageOnFail(placeholder)
        .cacheInMemory(true).cacheOnDisk(true).build();
  }

  // Icons of game details, related games and banners
  public final DisplayImageOptions getDisplayOptions()
  {
    return iconOptions;
  }

  public final DisplayImageOptions featOptions()
  {
    return iconOptions;
  }

  public final DisplayImageOptions cateOptions()
  {
    return iconOptions;
  }

  // Classic games show a wide picture
  public final DisplayImageOptions classicOptions()
  {
    return pictureOptions;
  }
}
