/*
 * Wraps the package metadata the system reports for an app, exposing its package name, version
 * name and version code. The static factory looks up the running app's own package. When that
 * lookup finds nothing it returns an EmptyAppInfo, whose getters give empty strings and zero, so
 * callers never need a null check on the result.
 */
package com.garvimex.base.data.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.garnenex.common.util.Maybe;
import com.garvimex.appinventory.packageinfo.InstalledPackageLookup;

public class AppInfo {
  private ApplicationInfo applicationInfo;
  private PackageInfo packageInfo;

  public AppInfo(ApplicationInfo applicationInfo, PackageInfo packageInfo) {
    this.applicationInfo = applicationInfo;
    this.packageInfo = packageInfo;
  }

  public String getPackageName() {
    return packageInfo.packageName;
  }

  public String getVersionName() {
    return packageInfo.versionName;
  }

  public int getVersionCode() {
    return packageInfo.versionCode;
  }

  public static AppInfo fromContext(Context context) {
    ApplicationInfo applicationInfo = context.getApplicationInfo();
    InstalledPackageLookup packageLookup = new InstalledPackageLookup(context);
    Maybe<PackageInfo> packageInfo = packageLookup.findPackage(context.getPackageName(), 0);
    if (packageInfo.hasValue()) {
      return new AppInfo(applicationInfo, packageInfo.getValue());
    } else {
      return new EmptyAppInfo();
    }
  }
}
