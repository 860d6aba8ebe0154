/*
 * Wraps an app's package and application info. Version name, version code and package name come
 * from the PackageInfo, and the debuggable flag comes from the ApplicationInfo.
 */
package com.garnenex.base.data.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class VersionInfo {
    private PackageInfo packageInfo;
    private ApplicationInfo appInfo;

    public VersionInfo(ApplicationInfo appInfo, PackageInfo packageInfo) {
        this.appInfo = appInfo;
        this.packageInfo = packageInfo;
    }

    public String getPackageName() {
        return packageInfo.packageName;
    }

    public String getName() {
        return packageInfo.versionName;
    }

    public int getCode() {
        return packageInfo.versionCode;
    }

    /**
     * Compares the version code only and ignores the version name.
     */
    public boolean isCurrentVersion(int otherCode) {
        return (getCode() == otherCode);
    }

    public boolean isDebuggable()
    {
        // Masks the flags so that only the debuggable bit decides the result.
        return ((appInfo.flags &  ApplicationInfo.FLAG_DEBUGGABLE) ==  ApplicationInfo.FLAG_DEBUGGABLE);
    }
}
