package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;

import com.garvimex.diagnostic.data.procstats.LoadAvgReader;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Records the number of CPU cores and the load averages from /proc/loadavg.
 */
public final class CpuSnapshot extends SnapshotTask {

    private static final Pattern CPU_NAME = Pattern.compile("cpu[0-9]+");

    private final LoadAvgReader loadAvgReader = new LoadAvgReader();

    public CpuSnapshot(Context context, Date date) {
        super(context, date);
    }

    @Override
    protected final void collect() {
        int numCpus = countCpus(new File("/sys/devices/system/cpu/"));
        // 0 means the directory could not be read.
        if (numCpus > 0) {
            record("num_cpus", Integer.toString(numCpus));
        }

        LoadAvgReader.LoadAverage loadAverage = loadAvgReader.read();
        if (loadAverage != null) {
            record("one_load_avg", Double.toString(loadAverage.oneMinLoad));
            record("five_load_avg", Double.toString(loadAverage.fiveMinLoad));
            // The key keeps the name the diagnostic data has always used for the longest average.
            record("ten_load_avg", Double.toString(loadAverage.fifteenMinLoad));
        }
    }

    static int countCpus(File cpuDirectory) {
        File[] cpus = cpuDirectory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return CPU_NAME.matcher(file.getName()).matches();
            }
        });
        return cpus == null ? 0 : cpus.length;
    }
}
