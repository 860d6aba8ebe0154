/*
 * Resolves a UID into a display name and a package name, caching each non-null result in a static
 * map. UID 0, and UIDs with no packages, get fixed names for known system UIDs. A UID owned by one
 * package takes that package's label. A UID shared by several packages prefers a package with a
 * shared user label and an icon, then one with an icon, then the first remaining package. The
 * caller's process name is the display name when no label loads.
 */
package com.garvimex.alerts.data.provider;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.Maybe;
import com.garvimex.alerts.data.proxy.AndroidProcessProxy;
import com.garvimex.appinventory.packageinfo.InstalledPackageLookup;

import java.util.HashMap;

/**
 * {@link PackageNameProvider} resolves a display name and a package name for
 * the given UID. Android system UIDs (wifi, mediaserver, bluetooth, log, ...)
 * and the mediaserver process get fixed names.
 */
public class PackageNameProvider {

    private static final LogHelper log = new LogHelper(PackageNameProvider.class.getSimpleName());

    public static final String MEDIA_SERVER_PROCESS = "mediaserver";
    public static final String ANDROID_OS_NAME = "Android OS";
    public static final String MEDIA_SERVER_NAME = "Mediaserver";
    public static final String PHONE_NAME = "Phone";
    public static final String WIFI_NAME = "WiFi";
    public static final String BLUETOOTH_NAME = "Bluetooth";
    public static final String DRM_NAME = "DRM";
    public static final String NFC_NAME = "NFC";
    public static final String LOG_NAME = "Log";

    private PackageManager packageManager;
    private final String ownPackageName;

    public PackageNameProvider(PackageManager packageManager, String ownPackageName) {
        this.packageManager = packageManager;
        this.ownPackageName = ownPackageName;
    }

    // Cache of resolved details, keyed by UID.
    private static final HashMap<String, Detail> detailCache = new HashMap<>();

    /**
     * Returns null when the UID has no packages and matches none of the fixed system UIDs or the
     * mediaserver process name; such misses are not cached and are retried on every call.
     */
    public Detail getDetailsForUid(int uid, String processName) {
        String detailCacheKey = Integer.toString(uid);
        Detail detail = detailCache.get(detailCacheKey);

        if (detail != null) {
            return detail;
        }

        String packageName = null;
        String[] packageNames;

        if (uid == 0) {
            detail = new Detail(ANDROID_OS_NAME, null);
        } else if ( (packageNames = packageManager.getPackagesForUid(uid)) == null) {

            // Also matches by process name, so a process called "mediaserver" under an unlisted
            // UID still gets the fixed name.
            if (AndroidProcessProxy.MEDIA_UID == uid || MEDIA_SERVER_PROCESS.equals(processName)) {
                detail = new Detail(MEDIA_SERVER_NAME, null);
            } else if (uid == AndroidProcessProxy.PHONE_UID) {
                detail = new Detail(PHONE_NAME, null);
            } else if (uid == AndroidProcessProxy.WIFI_UID) {
                detail = new Detail(WIFI_NAME, null);
            } else if (uid == AndroidProcessProxy.BLUETOOTH_UID) {
                detail = new Detail(BLUETOOTH_NAME, null);
            } else if (uid == AndroidProcessProxy.LOG_UID) {
                detail = new Detail(LOG_NAME, null);
            } else if (uid == AndroidProcessProxy.DRM_UID) {
                detail = new Detail(DRM_NAME, null);
            } else if (uid == AndroidProcessProxy.NFC_UID) {
                detail = new Detail(NFC_NAME, null);
            }

        } else {
            // An empty package array also lands here; the loop does nothing, packageName stays
            // null and the method returns null.
            if (packageNames.length != 1) {
                PackageInfo packageInfoUseLabel = null;

                // Example: for packages [a, b], where a has no shared user label and no icon and b
                // has an icon, a becomes the fallback and b sets packageName and the name.
                for (String pn : packageNames) {
                    InstalledPackageLookup packageLookup = new InstalledPackageLookup(packageManager, ownPackageName);
                    Maybe<PackageInfo> packageInfoMaybe = packageLookup.findPackage(pn, 0);
                    if (packageInfoMaybe.hasValue()) {
                        PackageInfo packageInfo = packageInfoMaybe.getValue();

                        if (packageInfo.sharedUserLabel != 0) {
                            CharSequence nm = packageManager.getText(pn,
                                    packageInfo.sharedUserLabel, packageInfo.applicationInfo);
                            if (nm != null) {
                                // The shared user label replaces the display name even when the
                                // package has no icon; packageName is then left unset and the loop
                                // goes on.
                                processName = nm.toString();
                                if (packageInfo.applicationInfo.icon != 0) {
                                    // a package with a shared user label and an icon wins
                                    packageName = pn;
                                    break;
                                }
                            }
                        } else if ((packageName == null) && (packageInfo.applicationInfo != null) &&
                                packageInfo.applicationInfo.icon != 0) {
                            // if no sharedID is used and there is an Icon
                            // "attached" to the Application, we will use it
                            CharSequence nm = packageInfo.applicationInfo
                                    .loadLabel(packageManager);
                            if (nm != null) {
                                processName = nm.toString();
                            }
                            packageName = pn;
                        } else if (packageInfoUseLabel == null) {
                            // Remember the first other package as a fallback
                            packageInfoUseLabel = packageInfo;
                        }
                    } else {
                        log.warn("Unable to find package: " + pn);
                    }
                }
                // The fallback is used only when no package supplied a package name, and its label
                // replaces any name set earlier.
                if ((packageName == null) && (packageInfoUseLabel != null)) {
                    packageName = packageInfoUseLabel.packageName;
                    if (packageInfoUseLabel.applicationInfo != null) {
                        CharSequence nm = packageInfoUseLabel.applicationInfo
                                .loadLabel(packageManager);
                        if (nm != null) {
                            processName = nm.toString();
                        }
                    }
                }
            } else {
                packageName = packageNames[0];
                try {
                    ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
                    CharSequence nm = ai.loadLabel(packageManager);
                    if (nm != null) {
                        processName = nm.toString();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The method still returns a Detail with this package name, using the caller's
                    // process name as the display name.
                    log.warn("Unable to find package: " + packageName, e);
                }
            }
        }


        // Only the package branches set packageName, so fixed-name results for UID 0 and system
        // UIDs pass through unchanged.
        if (packageName != null) {
            detail = new Detail(processName, packageName);
        }

        if (detail != null) {
            detailCache.put(detailCacheKey, detail);
        }

        return detail;
    }

    /**
     * Pair of display name and package name; packageName is null for the fixed system names.
     */
    public static class Detail {
        final String name;
        final String packageName;

        public Detail(String name, String packageName) {
            this.name = name;
            this.packageName = packageName;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
