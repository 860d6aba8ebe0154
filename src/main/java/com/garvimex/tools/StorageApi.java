package com.garvimex.tools;

import android.app.Activity;

import com.garvimex.alerts.data.model.DeviceStorage;
import com.garvimex.alerts.data.model.FilesStorageUsage;
import com.garvimex.base.controller.AppDescription;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.data.UnusedFile;

import java.util.List;
import java.util.Map;

/**
 * Provides {@link DeviceStorage} and list of links to the largest applications
 */
public interface StorageApi {

    /**
     * Request code for the activity result that follows unused-app cleanup, which uses the caller
     * Activity passed to clean.
     */
    int UNUSED_APP_CLEAN_REQUEST_CODE = 1010;

    void refreshDeviceStorage();

    DeviceStorage getDeviceStorage();

    FilesStorageUsage getFileStorageUsage();

    long getSystemCacheSize();

    long getOthersSize();

    List<AppDescription> getTopLargestApplications();

    List<UnusedApp> getUnusedApps();

    List<UnusedFile> getUnusedFiles();

    void clearSystemCache();

    /**
     * Cleans selected files from storage.
     *
     * @param unusedFiles   files to be cleaned
     * @param unusedApps    apps to be cleaned
     * @param callerContext context of the caller
     * @return map of files and flags return which files were successfully cleaned
     */
    Map<UnusedFile, Boolean> clean(List<UnusedFile> unusedFiles, List<UnusedApp> unusedApps, Activity callerContext);
}
