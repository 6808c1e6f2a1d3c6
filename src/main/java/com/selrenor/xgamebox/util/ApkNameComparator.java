/*
 * Orders AppIconInfo entries, such as those ApkFileScanner collects, by name using
 * String.compareTo.
 */
package com.selrenor.xgamebox.util;

import com.selrenor.xgamebox.api.AppIconInfo;

import java.util.Comparator;

public final class ApkNameComparator
  implements Comparator
{
  final ApkFileScanner scanner;

  public ApkNameComparator(ApkFileScanner scanner)
  {
    this.scanner = scanner;
  }

  @Override
  public final int compare(Object first, Object second)
  {
    AppIconInfo firstInfo = (AppIconInfo)first;
    AppIconInfo secondInfo = (AppIconInfo)second;
    // Case-sensitive, so "Zoo" sorts before "apple".
    return firstInfo.name.compareTo(secondInfo.name);
  }
}
