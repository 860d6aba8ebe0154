/*
 * Answers Android version checks against Build.VERSION, either comparing SDK_INT with version
 * codes or matching RELEASE strings.
 */
package com.garvimex.base.helper;

import android.os.Build;

public class AndroidVersion {

  public boolean isOriginalMarshmallowRelease() {
    // Exact string match: 6.0 and 6.0.0 return true, 6.0.1 returns false.
    return Build.VERSION.RELEASE.equals("6.0.0") || Build.VERSION.RELEASE.equals("6.0");
  }

  public boolean isGreaterThanOrEqualToKitkat() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  }

  public boolean isGreaterThanOrEqualToLollipop() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  public boolean isGreaterThanOrEqualToMarshmallow() {
    // Also true when RELEASE is exactly M, whatever SDK_INT is; the N and O checks follow the same
    // pattern.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        || Build.VERSION.RELEASE.equals("M");
  }

  public boolean isGreaterThanOrEqualToNougat() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        || Build.VERSION.RELEASE.equals("N");
  }

  public boolean isGreaterThanOrEqualToOreo() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        || Build.VERSION.RELEASE.equals("O");
  }

}
