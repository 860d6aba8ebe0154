package com.garnenex.diagnostic.data.provider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnenex.base.data.model.VersionInfo;

import java.util.Date;

/**
 * The installed app's own package: its version, application info and install date.
 */
public final class VersionProvider {
    private final Context context;

    public VersionProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public VersionInfo getVersionInfo() {
        return new VersionInfo(getApplicationInfo(), getPackageInfo());
    }

    /**
     * The same as getVersionInfo.
     */
    public VersionInfo getVersion() {
        return getVersionInfo();
    }

    public ApplicationInfo getApplicationInfo() {
        return context.getApplicationInfo();
    }

    /**
     * @return when the app was first installed
     */
    public Date getInstallDate() {
        return new Date(getPackageInfo().firstInstallTime);
    }

    /**
     * Only the app itself is kept when apps are removed: it cannot uninstall itself.
     */
    public boolean isWhitelisted(String packageName) {
        return context.getPackageName().equals(packageName);
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
