/*
 * Decides whether to run a full app inventory sync and runs it under a timer. When the inventory
 * feature flag is on, it compares the number of installed packages with the number of apps the
 * repository lists. It syncs if the two differ or the caller forces it.
 */
package com.garnenex.appinventory.sync;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evernote.android.job.Job;
import com.garnenex.appinventory.data.AppInventoryDatabase;
import com.garnenex.appinventory.data.query.AndroidAppQueries;
import com.garnenex.appinventory.provider.PackageManagerPackageSource;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.helper.TagLogger;
import com.garnenex.base.util.timing.MetricTimer;

public class InventorySyncTask {

    private final PackageManagerPackageSource packageSource;
    private final AppInventoryManager updater;
    private final AndroidAppQueries repository;
    private final MetricTimer tracer;
    private final ClientFeatureDao featureDao;
    private final TagLogger logger;

    private InventorySyncTask(PackageManagerPackageSource packageSource, AppInventoryManager updater,
                              AndroidAppQueries repository, MetricTimer tracer, ClientFeatureDao featureDao, TagLogger logger) {
        this.packageSource = packageSource;
        this.updater = updater;
        this.repository = repository;
        this.tracer = tracer;
        this.featureDao = featureDao;
        this.logger = logger;
    }

    public static InventorySyncTask create(Context context) {
        return new InventorySyncTask(new PackageManagerPackageSource(context),
                AppInventoryManager.create(context), AppInventoryDatabase.queries(),
                new MetricTimer(), CoreDatabase.getInstance(context).getClientFeatureDao(),
                new TagLogger(InventorySyncTask.class.getSimpleName()));
    }

    public Job.Result runSync(boolean forceSync) {
        if (featureDao.isEnabled("app_intelligence.inventory")) {
            int packageCount = packageSource.getInstalledPackages(
                    PackageManager.GET_SIGNATURES).size();
            // Only counts are compared: installing one app and removing another leaves the counts
            // equal, so no sync runs unless forceSync is set.
            boolean needsUpdate = packageCount != repository.listApps(true).size();
            if (needsUpdate || forceSync) {
                tracer.start("appInventory");
                // The finally block stops the timer even when sync throws; the exception still
                // propagates out of runSync.
                try {
                    updater.sync();
                } finally {
                    tracer.stop();
                }
            }
        }

        // SUCCESS is returned whether the flag was off, no sync was needed, or a sync ran.
        return Job.Result.SUCCESS;
    }
}
