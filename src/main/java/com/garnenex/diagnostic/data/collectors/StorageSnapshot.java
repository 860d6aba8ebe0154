/*
 * Records storage sizes as diagnostic metrics for a snapshot task named "storage_snapshot", but
 * only while the diagnostic-support feature is enabled. Primary storage totals are always written.
 * Secondary totals are written only when a positive secondary size is reported. Per-category file
 * usage is written only when the mounted-storage snapshot policy says it should run.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.diagnostic.data.model.Setting;
import com.garnenex.diagnostic.data.snapshot.SnapshotPolicy;
import com.garnenex.diagnostic.data.snapshot.SnapshotTask;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.data.model.DeviceStorage;
import com.garvimex.alerts.data.model.FilesStorageUsage;
import com.garvimex.tools.StorageApi;

import java.util.Date;

public final class StorageSnapshot extends SnapshotTask {
    private DeviceStorage deviceStorage;
    private FilesStorageUsage fileUsage;
    private StorageApi storageApi;
    private Context appContext;
    private ClientFeatureDao featureDao;
    private SnapshotPolicy storageInfo;

    public StorageSnapshot(Context context, Date timestamp, boolean forceRun) {
        super(context, timestamp, "storage_snapshot");
        this.appContext = context;
        // The policy built here decides, inside collect, whether the per-category usage block runs
        // on that call.
        this.storageInfo = SnapshotPolicy.create(appContext, SnapshotPolicy.SnapshotInterval.MOUNTED_STORAGE, true);
        this.storageApi = GarviMexApi.getInstance(appContext).getStorageApi();
        this.featureDao = CoreDatabase.getInstance(appContext).getClientFeatureDao();
    }

    @Override
    protected final void collect() {
        if (!featureDao.isEnabled("diagnostic.support")) {
            return;
        }

        // Storage figures are fetched fresh from the storage API on every collect.
        deviceStorage = storageApi.getDeviceStorage();
        addMetric("total_internal_storage", deviceStorage.getTotalPrimaryStorageSize());
        addMetric("free_internal_storage", deviceStorage.getFreePrimaryStorageSize());

        long totalSecondarySize = deviceStorage.getTotalSecondaryStorageSize();
        // A secondary total of 0 or less skips both external rows.
        if (totalSecondarySize > 0) {
            addMetric("total_external_storage", totalSecondarySize);
            addMetric("free_external_storage", deviceStorage.getFreeSecondaryStorageSize());
        }

        if (storageInfo.shouldRun()) {
            fileUsage = storageApi.getFileStorageUsage();
            addMetric("audio_storage_used", fileUsage.getTotalUsedByAudio());
            addMetric("video_storage_used", fileUsage.getTotalUsedByVideo());
            addMetric("picture_storage_used", fileUsage.getTotalUsedByImages());
            addMetric("document_storage_used", fileUsage.getTotalUsedByDocs());
            addMetric("other_storage_used", storageApi.getOthersSize());
        }
    }

    /**
     * Converts the value to its decimal string, so 1024 becomes "1024", and records it as a
     * diagnostic metric stamped with the task date.
     */
    private void addMetric(String name, long value) {
        recordSetting(Setting.makeDiagnosticMetric(name, String.valueOf(value), null, null, date));
    }
}
