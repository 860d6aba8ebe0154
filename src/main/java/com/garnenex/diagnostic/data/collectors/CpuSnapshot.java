/*
 * Records the CPU count and system load averages as diagnostic metrics under the task's date, but
 * only while diagnostic.support is enabled. The load averages come from LoadAverageReader and the
 * count from entries in the kernel's CPU device directory. Each part is skipped on its own: a
 * count of zero or a null load average records nothing for that part.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.util.ErrorLogger;
import com.garnenex.diagnostic.data.proc.LoadAverageReader;
import com.garnenex.diagnostic.data.snapshot.SnapshotTask;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;
import java.util.regex.Pattern;

public final class CpuSnapshot extends SnapshotTask {
    private static final LogHelper log = new LogHelper("CpuDiagnosticHelper");

    public CpuSnapshot(Context context, Date date) {
        super(context, date, "cpu_snapshot");
    }

    @Override
    public final void collect() {
        ClientFeatureDao featureDao = CoreDatabase.getInstance(this.context).getClientFeatureDao();
        if (!featureDao.isEnabled("diagnostic.support")) return;

        LoadAverageReader.LoadAverage loadAverage = new LoadAverageReader().read();
        int numCpus = this.countCpus();

        if (numCpus > 0) {
            this.recordMetric("num_cpus", String.valueOf(numCpus), null, null, this.date);
        }

        if (loadAverage != null) {
            this.recordMetric("one_load_avg", String.valueOf(loadAverage.oneMinute), null, null, this.date);
            this.recordMetric("five_load_avg", String.valueOf(loadAverage.fiveMinute), null, null, this.date);
            this.recordMetric("ten_load_avg", String.valueOf(loadAverage.fifteenMinute), null, null, this.date);
        }
    }

    private int countCpus() {
        try {
            File cpuDrivers = new File("/sys/devices/system/cpu/");
            File[] cpuFiles = cpuDrivers.listFiles(new FileFilter() {
                @Override
                public final boolean accept(File pathname) {
                    // The whole name must match, so cpu0 through cpu7 count as eight while cpufreq
                    // and cpuidle are left out.
                    return Pattern.matches("cpu[0-9]+", pathname.getName());
                }
            });

            // listFiles returns null when the directory cannot be listed, and that counts as zero
            // CPUs, the same as any exception, so no num_cpus metric is recorded.
            return cpuFiles != null ? cpuFiles.length : 0;
        } catch (Exception e) {
            ErrorLogger.getInstance().logError("Number of CPUs could not be read", e);
            return 0;
        }
    }
}
