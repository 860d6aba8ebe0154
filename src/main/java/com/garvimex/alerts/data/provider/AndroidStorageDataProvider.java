package com.garvimex.alerts.data.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.garnenex.common.util.BugTracker;
import com.garnenex.diagnostic.data.model.PackageStorageInfo;
import com.garvimex.alerts.data.model.FilesStorageUsage;
import com.garvimex.alerts.data.proxy.PackageManagerProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Storage figures from the package manager and the media store: package sizes through the hidden
 * getPackageSizeInfo, file sizes by summing the media store's audio, image, video and document
 * entries.
 */
public class AndroidStorageDataProvider implements StorageDataProvider {

    /**
     * MIME types counted as documents.
     */
    static final List<String> DOCUMENT_MIME_TYPES = Arrays.asList(
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.oasis.opendocument.text",
            "application/vnd.oasis.opendocument.spreadsheet",
            "application/vnd.oasis.opendocument.presentation",
            "application/rtf",
            "text/plain");

    protected final Context context;

    public AndroidStorageDataProvider(Context context) {
        this.context = context;
    }

    /**
     * Apps count with the total size of the given packages; the other kinds are summed from the
     * media store of the external volume.
     */
    @Override
    public FilesStorageUsage getFileStorageUsage(List<PackageStorageInfo> packageStorageInfoList) {
        long apps = 0;
        if (packageStorageInfoList != null) {
            for (PackageStorageInfo info : packageStorageInfoList) {
                apps += info.getTotalSize();
            }
        }

        ContentResolver resolver = context.getContentResolver();
        long audio = sumSizes(resolver, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
        long images = sumSizes(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
        long video = sumSizes(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);

        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MIME_TYPE).append(" IN (");
        for (int i = 0; i < DOCUMENT_MIME_TYPES.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(")");
        long docs = sumSizes(resolver, MediaStore.Files.getContentUri("external"), selection.toString(),
                DOCUMENT_MIME_TYPES.toArray(new String[DOCUMENT_MIME_TYPES.size()]));

        return new FilesStorageUsage(apps, audio, docs, images, video);
    }

    /**
     * Every installed package, mapped to whether it is a system app (or an update of one).
     */
    @Override
    public Map<String, Boolean> getInstalledPackagesMap() {
        Map<String, Boolean> packages = new HashMap<>();
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return packages;
        }
        List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);
        if (applications != null) {
            for (ApplicationInfo application : applications) {
                boolean system = (application.flags
                        & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
                packages.put(application.packageName, system);
            }
        }
        return packages;
    }

    /**
     * Sizes of the given packages, as the package manager reports them; packages it has no
     * figures for are left out.
     */
    @Override
    public List<PackageStorageInfo> getPackageStorageInfo(Map<String, Boolean> packageNameSystemInfo) {
        List<PackageStorageInfo> packageStorageInfoList = new ArrayList<>();
        // The proxy waits for one answer per package, so it is not asked about none.
        if (packageNameSystemInfo == null || packageNameSystemInfo.isEmpty()) {
            return packageStorageInfoList;
        }

        List<PackageStats> statsList;
        try {
            statsList = new PackageManagerProxy(context).getPackageStats(packageNameSystemInfo.keySet());
        } catch (PackageManagerProxy.Exception e) {
            BugTracker.report("Failed to read package sizes", e);
            return packageStorageInfoList;
        }

        for (PackageStats stats : statsList) {
            Boolean system = packageNameSystemInfo.get(stats.packageName);
            PackageStorageInfo info = new PackageStorageInfo();
            info.setPackageName(stats.packageName);
            info.setSystemApp(system != null && system);
            info.setInternalCacheSize(stats.cacheSize);
            info.setExternalCacheSize(stats.externalCacheSize);
            info.setInternalCodeSize(stats.codeSize);
            info.setExternalCodeSize(stats.externalCodeSize);
            info.setInternalDataSize(stats.dataSize);
            info.setExternalDataSize(stats.externalDataSize);
            info.setExternalMediaSize(stats.externalMediaSize);
            info.setExternalObbSize(stats.externalObbSize);
            packageStorageInfoList.add(info);
        }
        return packageStorageInfoList;
    }

    /**
     * Adds up the size column of the matching rows; 0 when the store cannot be read.
     */
    private static long sumSizes(ContentResolver resolver, Uri uri, String selection, String[] selectionArgs) {
        long total = 0;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.SIZE}, selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    total += cursor.getLong(0);
                }
            }
        } catch (SecurityException e) {
            // Reading external media needs the storage permission.
            BugTracker.report("No access to the media store", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return total;
    }
}
