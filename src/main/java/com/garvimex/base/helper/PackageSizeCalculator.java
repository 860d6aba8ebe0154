/*
 * Adds up getTotalSize across package storage entries into a long; an empty list gives 0 and a
 * null list throws NullPointerException.
 */
package com.garvimex.base.helper;

import com.garnenex.diagnostic.data.model.PackageStorageInfo;

import java.util.List;

public final class PackageSizeCalculator {

  public static long sumTotalSize(List<PackageStorageInfo> packages) {
    long totalSize = 0;
    for (PackageStorageInfo packageStorageInfo : packages) {
      totalSize += packageStorageInfo.getTotalSize();
    }
    return totalSize;
  }
}
