/*
 * Samples system-wide CPU tick counters from the first line of /proc/stat and folds them into
 * user, system, idle and irq totals. read first has AndroidProcessProxy.readProcFile parse that
 * line into the shared values buffer. If that call throws, read logs a warning and parses the file
 * text from the inherited readContent instead. It returns null when the native call reports
 * failure or the text is empty.
 */
package com.garvimex.diagnostic.data.procstats;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.data.proxy.AndroidProcessProxy;

public final class CpuStatReader extends ProcReader<CpuStatReader.CpuSample> {

    // First line of /proc/stat: the "cpu" label followed by seven tick counters
    private static final int[] statFields = new int[] {
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_COMBINE,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
    };
    private static LogHelper cpuLog = new LogHelper("CpuPoll");
    /**
     * Every read call reuses this buffer, and the sample copies its sums out of it before read
     * returns.
     */
    final long[] values = new long[7];

    @Override
    protected final String getPath() {
        return "/proc/stat";
    }

    public final CpuSample read() {
        CpuSample output = null;
        try {
            if (AndroidProcessProxy.readProcFile(getPath(), statFields, null, this.values, null)) {
                // With the kernel's order user, nice, system, idle, iowait, irq and softirq in
                // slots 0 to 6, user is user+nice, system is system+iowait and irq is irq+softirq.
                output = new CpuSample("cpu",
                        this.values[0] + this.values[1],
                        this.values[2] + this.values[4],
                        this.values[3],
                        this.values[5] + this.values[6]
                );
            }
        } catch (Exception e) {
            cpuLog.warn("Failed native call:", e);
            String content = readContent();
            if (StringUtils.notEmpty(content)) {
                output = new CpuSample(content);
            }
        }
        return output;
    }

    public static final class CpuSample {
        final long idleTime;
        final long irqTime;
        final String name;
        final long systemTime;
        final long userTime;

        protected CpuSample(String lines) {
            // The split is on runs of spaces, so the double space after "cpu" leaves no empty
            // token. cols[0] is the label and cols[1] to cols[7] are the counters the native path
            // reads; later lines of the file are ignored.
            String[] cols = ProcReader.spacePattern.split(lines);
            this.name = cols[0];
            this.userTime = Long.parseLong(cols[1]) + Long.parseLong(cols[2]);
            this.systemTime = Long.parseLong(cols[3]) + Long.parseLong(cols[5]);
            this.idleTime = Long.parseLong(cols[4]);
            this.irqTime = Long.parseLong(cols[6]) + Long.parseLong(cols[7]);
        }

        public CpuSample(String name, long userTime, long systemTime, long idleTime, long irqTime) {
            this.name = name;
            this.userTime = userTime;
            this.systemTime = systemTime;
            this.idleTime = idleTime;
            this.irqTime = irqTime;
        }

        /**
         * Example: user 100, system 50, irq 10 and idle 840 give 1000.
         */
        public final long getTotal() {
            return this.userTime + this.systemTime + this.irqTime + this.idleTime;
        }
    }
}
