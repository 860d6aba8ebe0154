package com.garvimex.alerts.data.provider;

import com.garvimex.alerts.data.model.FilesStorageUsage;
import com.garnenex.diagnostic.data.model.PackageStorageInfo;

import java.util.List;
import java.util.Map;

/**
 * Source of package and file storage figures; the factory picks the implementation for the running
 * release and permissions.
 */
public interface StorageDataProvider {

    /**
     * Return storage used by files, for example pictures, music or videos.
     */
    FilesStorageUsage getFileStorageUsage(List<PackageStorageInfo> packageStorageInfoList);

    /**
     * @return installed package names with a system application flag
     */
    Map<String, Boolean> getInstalledPackagesMap();

    /**
     * Return storage info for the given packages.
     *
     * @param packageNameSystemInfo tells whether each package is a system app or not.
     */
    List<PackageStorageInfo> getPackageStorageInfo(Map<String, Boolean> packageNameSystemInfo);

}
