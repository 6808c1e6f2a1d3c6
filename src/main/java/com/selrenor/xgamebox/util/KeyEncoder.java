package com.selrenor.xgamebox.util;

import java.security.MessageDigest;

/**
 * Turns any key, such as an image url, into a name that is safe for a cache file.
 */
public final class KeyEncoder
{
  // The MD5 of the key's UTF-8 bytes as 32 lower-case hex digits
  public static String encode(String key)
  {
    try
    {
      // The same key always gives the same name, so a cached file is found again. The key must not
      // be null.
      byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
      StringBuilder builder = new StringBuilder();
      for (byte b : digest)
        builder.append(String.format("%02x", b & 0xFF));
      return builder.toString();
    }
    catch (Exception e)
    {
      // Every JVM and Android has MD5 and UTF-8; the hash code keeps the name file-safe anyway.
      return String.valueOf(key.hashCode());
    }
  }
}
