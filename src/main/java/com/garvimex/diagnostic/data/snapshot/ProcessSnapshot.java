package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.garnenex.common.util.StringUtils;
import com.garvimex.appinventory.data.dao.DbAppRepository;
import com.garvimex.diagnostic.data.procstats.ProcessStatReader;

import java.util.Date;
import java.util.Map;

/**
 * Records the CPU time and resident memory of the running processes, summed per app.
 */
public final class ProcessSnapshot extends SnapshotTask {

    private final ProcessStatReader reader = new ProcessStatReader();
    private PackageManager packageManager;

    public ProcessSnapshot(Context context, Date date) {
        super(context, date);
        packageManager = context.getPackageManager();
    }

    @Override
    protected final void collect() {
        int[] pids = ProcessStatReader.listPids(null);
        if (pids == null) {
            return;
        }

        // Totals per uid: [cpu ticks, resident bytes].
        SparseArray<long[]> totals = new SparseArray<>();
        int processCount = 0;
        for (int pid : pids) {
            // The pid list may be padded with negative entries after the last process.
            if (pid <= 0) {
                continue;
            }
            reader.pid = pid;
            ProcessStatReader.ProcessSnapshot process = reader.read();
            if (process.usage == null) {
                continue;
            }
            processCount++;
            long[] total = totals.get(process.info.uid);
            if (total == null) {
                total = new long[2];
                totals.put(process.info.uid, total);
            }
            total[0] += process.usage.getTotalTicks();
            total[1] += process.usage.residentBytes;
        }

        record("process_count", Integer.toString(processCount));

        Map<String, String> appIds = DbAppRepository.getConfidenceHashByPackage();
        for (int i = 0; i < totals.size(); i++) {
            String[] packages = packageManager.getPackagesForUid(totals.keyAt(i));
            if (packages == null) {
                continue;
            }
            // A shared uid is recorded under the first of its packages that the inventory knows.
            for (String packageName : packages) {
                String appId = appIds.get(packageName);
                if (StringUtils.notEmpty(appId)) {
                    long[] total = totals.valueAt(i);
                    recordForPackage("process_cpu_ticks", Long.toString(total[0]), appId);
                    recordForPackage("process_resident_memory", Long.toString(total[1]), appId);
                    break;
                }
            }
        }
    }
}
