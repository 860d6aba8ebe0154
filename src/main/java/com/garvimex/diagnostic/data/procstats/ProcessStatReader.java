/*
 * Collects per-process identity and resource usage from /proc/<pid>/stat. The caller sets pid,
 * then read builds a ProcessSnapshot, while readUsage rereads only the CPU and memory columns for
 * a known ProcessInfo. Both try AndroidProcessProxy.readProcFile first and fall back to splitting
 * the file text on spaces when it throws. Names come from /proc/<pid>/cmdline when possible, and
 * the output arrays and processInfo are instance state shared by these calls.
 */
package com.garvimex.diagnostic.data.procstats;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.data.proxy.AndroidProcessProxy;

import java.io.File;
import java.util.Locale;

public final class ProcessStatReader extends ProcReader<ProcessStatReader.ProcessSnapshot> {

    // Reads only the cpu time and memory columns of /proc/<pid>/stat
    private static final int[] basicStatFields = new int[] {
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_PARENS,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
    };
    // Also reads the process name, parent pid and start time
    private static final int[] fullStatFields = new int[]{
            AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_PARENS | AndroidProcessProxy.PROC_OUT_STRING,
            AndroidProcessProxy.PROC_SPACE_TERM, AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM, AndroidProcessProxy.PROC_SPACE_TERM, AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM, AndroidProcessProxy.PROC_SPACE_TERM, AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM, AndroidProcessProxy.PROC_SPACE_TERM, AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM, AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM, AndroidProcessProxy.PROC_SPACE_TERM,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG,
            AndroidProcessProxy.PROC_SPACE_TERM | AndroidProcessProxy.PROC_OUT_LONG
    };
    /**
     * Must be set before read; getPath formats it into the stat path whenever processInfo is null.
     */
    public int pid;
    /**
     * Non-null only while readUsage runs, so that getPath uses that info's path; the finally block
     * clears it.
     */
    private ProcessInfo processInfo;
    private final String[] stringOutputs = new String[6];
    /**
     * read takes the parent pid from slot 1, user ticks from slots 2 and 4, system ticks from 3
     * and 5, the start time from 6, the virtual size from 7 and resident pages from 8. readUsage
     * reuses slots 0 to 5.
     */
    private final long[] longOutputs = new long[9];

    @Override
    protected final File getFile() {
        return new File(getPath());
    }

    @Override
    protected final String getPath() {
        // Locale.US keeps the pid in ASCII digits: pid 1234 gives /proc/1234/stat.
        return this.processInfo != null ? this.processInfo.path : String.format(Locale.US, "/proc/%d/stat", new Object[]{Integer.valueOf(this.pid)});
    }

    public final ProcessSnapshot read() {
        ProcessSnapshot proc;
        try {
            String path = getPath();
            if (AndroidProcessProxy.readProcFile(path, fullStatFields, this.stringOutputs, this.longOutputs, null)) {
                // The cmdline name is preferred, and the parenthesized stat name in
                // stringOutputs[0] is used only when it is null.
                String name = readProcessName();
                ProcessInfo procInfo = new ProcessInfo(path, name == null ? this.stringOutputs[0] : name,
                        this.pid, (int) this.longOutputs[1], this.longOutputs[6]);
                // The resident page count times 4096 gives bytes, so 2500 pages become 10,240,000.
                // Each tick total adds the process's own ticks to its children's.
                ProcessUsage usage = new ProcessUsage(this.longOutputs[8] * 4096, this.longOutputs[7],
                        this.longOutputs[2] + this.longOutputs[4], this.longOutputs[3] + this.longOutputs[5]);
                proc = new ProcessSnapshot(procInfo, usage);
            } else {
                proc = null;
            }
        } catch (AndroidProcessProxy.AndroidProcessProxyException e) {
            BugTracker.report(e);
            proc = readFallback();
        }
        // A false native return also ends here, so read never returns null. Callers then get a
        // placeholder with an empty name, zero parent pid and start time, and null usage.
        if (proc == null) {
            return new ProcessSnapshot(new ProcessInfo(getPath(), "", this.pid, 0, 0), null);
        }
        return proc;
    }

    /**
     * Returns null when the native call reports failure or the fallback text is empty.
     */
    public final ProcessUsage readUsage(ProcessInfo info) {
        this.processInfo = info;
        try {
            // basicStatFields fills slots 0 to 5 in this order: user, system, child user and child
            // system ticks, then the virtual size and resident pages.
            if (AndroidProcessProxy.readProcFile(getPath(), basicStatFields, null, this.longOutputs, null)) {
                ProcessUsage procUsage = new ProcessUsage(this.longOutputs[5] * 4096, this.longOutputs[4],
                        this.longOutputs[0] + this.longOutputs[2], this.longOutputs[1] + this.longOutputs[3]);
                return procUsage;
            }
            return null;
        } catch (Exception e) {
            BugTracker.report("Error reading proc file " + getPath(), e);
            // The catch runs before finally, so readContent still reads info.path and not the
            // pid-derived path.
            String content = readContent();
            if (StringUtils.notEmpty(content)) {
                return new ProcessUsage(spacePattern.split(content));
            }
            return null;
        } finally {
            this.processInfo = null;
        }
    }

    public static int[] listPids(int[] pidList) {
        try {
            return AndroidProcessProxy.getPids("/proc", pidList);
        } catch (AndroidProcessProxy.AndroidProcessProxyException e) {
            BugTracker.report("Native getPids failed:", e);
            return null;
        }
    }

    /**
     * Rebuilds the snapshot from the stat text's tokens. pid, path and name are assigned first, so
     * the placeholder returned on empty text or any parse failure keeps whatever was found.
     */
    private ProcessSnapshot readFallback() {
        String path = "";
        String name = "";
        int pid = 0;
        try {
            pid = this.pid;
            path = getPath();
            name = readProcessName();
            String content = readContent();
            if (StringUtils.notEmpty(content)) {
                String[] tokens = spacePattern.split(content);
                return new ProcessSnapshot(new ProcessInfo(path, pid, name, tokens), new ProcessUsage(tokens));
            }
        } catch (Exception e) {
            BugTracker.report("Failed to read process stats", e);
        }
        return new ProcessSnapshot(new ProcessInfo(path, name, pid, 0, 0), null);
    }

    // Takes the executable name from /proc/<pid>/cmdline: text after the last '/' up to the first NUL
    private String readProcessName() {
        String cmdLinePath = String.format(Locale.US, "/proc/%d/cmdline", new Object[]{Integer.valueOf(this.pid)});
        String s = readFile(new File(cmdLinePath));
        if (StringUtils.notEmpty(s)) {
            int len = s.length();
            // A one-character file gives null, as a missing or empty one does.
            if (len > 1) {
                int start = 0;
                int end = -1;
                // start moves past each '/' seen before the first NUL, so
                // "/system/bin/app_process\0-Xzygote" gives "app_process"; a '/' in later
                // arguments is never reached.
                for (int i = 0; i < len; i++) {
                    char c = s.charAt(i);
                    if (c == '/') {
                        start = i + 1;
                    } else if (c == 0) {
                        end = i;
                        break;
                    }
                }
                // With no NUL, or a NUL at index 0, the whole string is returned.
                return end > 0 ? s.substring(start, end) : s;
            }
        }
        return null;
    }

    public static final class ProcessInfo {
        public final String name;
        public final int parentPid;
        public final String path;
        public final int pid;
        /**
         * Set only by the token-array constructor, to the cmdline name passed in, which may be
         * null.
         */
        public String rawName;
        public final long startTime;
        public final int uid;

        public ProcessInfo(String path, String name, int pid, int parentPid, long startTime) {
            this.path = path;
            this.name = name;
            this.pid = pid;
            this.parentPid = parentPid;
            this.startTime = startTime;
            // Every construction, placeholders with pid 0 included, looks up the uid through the
            // proxy.
            this.uid = AndroidProcessProxy.getUidForPid(pid);
        }

        public ProcessInfo(String path, int pid, String rawName, String[] fields) {
            // Token 3 of /proc/<pid>/stat is the parent pid and token 21 the start time.
            this(path, resolveName(rawName, fields), pid, Integer.parseInt(fields[3]), Long.parseLong(fields[21]));
            this.rawName = rawName;
        }

        private static String resolveName(String name, String[] fields) {
            if (name != null) {
                return name;
            }

            String rawName = fields[1];
            int length = rawName.length();
            // Strips the surrounding parentheses, so "(app)" becomes "app"; a token without them
            // is kept as it is.
            int start = rawName.charAt(0) == '(' ? 1 : 0;
            int end = rawName.charAt(length - 1) == ')' ? length - 1 : length;
            return rawName.substring(start, end);
        }
    }

    public static final class ProcessSnapshot {
        public ProcessInfo info;
        /**
         * Null when usage could not be read.
         */
        public ProcessUsage usage;

        public ProcessSnapshot(ProcessInfo info, ProcessUsage usage) {
            this.info = info;
            this.usage = usage;
        }
    }

    public static final class ProcessUsage {
        public final long residentBytes;
        public final long systemTicks;
        public final long userTicks;
        public final long virtualBytes;

        public ProcessUsage(String[] fields) {
            // Tokens 13 to 16 are user, system, child user and child system ticks; 22 is the
            // virtual size and 23 the resident page count.
            this(Long.parseLong(fields[23]) * 4096, Long.parseLong(fields[22]),
                    Long.parseLong(fields[13]) + Long.parseLong(fields[15]),
                    Long.parseLong(fields[14]) + Long.parseLong(fields[16]));
        }

        public ProcessUsage(long residentBytes, long virtualBytes, long userTicks, long systemTicks) {
            this.residentBytes = residentBytes;
            this.virtualBytes = virtualBytes;
            this.userTicks = userTicks;
            this.systemTicks = systemTicks;
        }

        /**
         * Example: 120 user plus 30 child user ticks and 40 system plus 10 child system ticks give
         * 200.
         */
        public final long getTotalTicks() {
            return this.systemTicks + this.userTicks;
        }
    }
}
