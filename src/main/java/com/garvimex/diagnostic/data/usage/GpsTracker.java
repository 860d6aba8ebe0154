/*
 * Works out which apps are using GPS by listening for GPS status events and, while GPS is on,
 * sampling per-process CPU time. refreshGpsPackages collects the enabled packages that hold fine
 * location permission and registers this object as the GPS status listener. A started event then
 * turns tracking on, logs a device event and starts a five-second timer; a stopped event reverses
 * this. Each update walks the current pid list against the stored process snapshots and measures
 * each GPS-capable process's share of all CPU ticks since the previous sample. It reports starts
 * and stops by uid through GpsUsageListener. Public entry points and event handlers synchronize on
 * this object, and updateProcessStats runs only from inside them.
 */
package com.garvimex.diagnostic.data.usage;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.util.Pair;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.alerts.data.dao.DeviceEventDao;
import com.garvimex.base.data.DataAccess;
import com.garvimex.diagnostic.data.procstats.CpuStatReader;
import com.garvimex.diagnostic.data.procstats.CpuStatReader.CpuSample;
import com.garvimex.diagnostic.data.procstats.ProcessStatReader;
import com.garvimex.diagnostic.data.procstats.ProcessStatReader.ProcessInfo;
import com.garvimex.diagnostic.data.procstats.ProcessStatReader.ProcessSnapshot;
import com.garvimex.diagnostic.data.procstats.ProcessStatReader.ProcessUsage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GpsTracker implements GpsStatus.Listener {
    static final LogHelper logger = new LogHelper(GpsTracker.class.getSimpleName());

    /**
     * Receives noteStart and noteStop with the uid of each package judged to start or stop using
     * GPS.
     */
    GpsUsageListener listener;

    /**
     * Packages that hold ACCESS_FINE_LOCATION; only processes whose name is in this set are
     * measured.
     */
    private Set<String> gpsPackages;
    /**
     * Maps the process name to the uid of each package reported with noteStart and not yet
     * stopped. It blocks a second start report for the same package and supplies the uids needed
     * for the stop reports.
     */
    private Map<String, Integer> activePackages = new HashMap<>();
    /**
     * True between GPS_EVENT_STARTED and GPS_EVENT_STOPPED; scheduled and unscheduled updates run
     * only while it is set.
     */
    private boolean tracking = false;
    private boolean updateEnabled = true;
    /**
     * Holds the result of addGpsStatusListener; while it is false, addGpsPackage tries
     * registration again.
     */
    private boolean listenerRegistered = false;
    private ProcessStatReader cpuReader = new ProcessStatReader();
    private CpuStatReader snapshotSource = new CpuStatReader();
    /**
     * Snapshots of known processes, kept in the same pid order as the pid list so that each update
     * can walk both lists in step.
     */
    private ArrayList<ProcessSnapshot> processEntries = new ArrayList<>();
    /**
     * Buffer handed back to listPids on each update; a negative entry ends the valid part.
     */
    private int[] pids;
    /**
     * System-wide CPU sample from the previous update; null after a reset, so the first update
     * only builds snapshots and measures nothing.
     */
    private CpuSample lastSnapshot;
    PackageManager packageManager;
    LocationManager locationManager;
    DeviceEventDao deviceEventDao;
    private Timer updateTimer;

    public GpsTracker(Context context, GpsUsageListener listener) {
        this.listener = listener;
        this.gpsPackages = new HashSet<>();

        this.packageManager = context.getPackageManager();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.deviceEventDao = DataAccess.createDeviceEventDao();
    }

    /**
     * Adds the package to the tracked GPS packages if it holds the fine location permission.
     * @param packageName The name of the package to add.
     */
    public final synchronized void addGpsPackage(String packageName) {
        try {
            // Packages that do not hold the permission are ignored without logging.
            if (packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName) == PackageManager.PERMISSION_GRANTED) {
                logger.info("Package added:" + packageName);
                gpsPackages.add(packageName);

                // If the listener isn't registered yet, try again to register it.
                if (!listenerRegistered) {
                    // The rebuild clears the set and refills it from PackageManager, so the
                    // package stays in the set only if it is listed there as holding the
                    // permission.
                    refreshGpsPackages();
                }
            }
        } catch (Exception e) {
            logger.warn("Failed to add GPS package!");
            BugTracker.report(e);
        }
    }

    /**
     * Collects the enabled packages holding the fine location permission and registers
     * the GPS status listener if there are any.
     */
    public final synchronized void refreshGpsPackages() {
        try {
            // Clearing first drops packages that have lost the permission or been disabled since
            // the last refresh.
            gpsPackages.clear();

            final String[] permission = { Manifest.permission.ACCESS_FINE_LOCATION };
            List<PackageInfo> packageInfoList = packageManager.getPackagesHoldingPermissions(permission, 0);
            if (packageInfoList != null) {
                for (PackageInfo packageInfo : packageInfoList) {
                    if ((packageInfo.applicationInfo != null) && (packageInfo.applicationInfo.enabled)) {
                        gpsPackages.add(packageInfo.packageName);
                        logger.info("Package with GPS permission: " + packageInfo.packageName);
                    }
                }
            }

            // The listener is registered only when at least one candidate package exists;
            // otherwise listenerRegistered keeps its earlier value.
            if (!gpsPackages.isEmpty()) {
                logger.info("startTracking");
                listenerRegistered = locationManager.addGpsStatusListener(GpsTracker.this);
            }
        } catch(SecurityException e) {
            logger.info("ACCESS_FINE_LOCATION permission is not present");
            listenerRegistered = false;
        } catch (Exception e) {
            logger.warn("Failed to add GPS listener", e);
            BugTracker.report(e);
        }
    }

    public final synchronized void stopTracking() {
        try {
            logger.info("stopTracking");
            // Stops must be reported before resetState, because resetState clears activePackages
            // and with it the uids to stop.
            noteStopAll();
            resetState();

            if (listenerRegistered) {
                listenerRegistered = false;
                locationManager.removeGpsStatusListener(this);
            }
        } catch (Exception e) {
            logger.warn("Failed to remove GPS listener", e);
            BugTracker.report(e);
        }
    }

    /**
     * Enables or disables process stats updates while GPS is running.
     * @param enabled true to update process stats, false otherwise.
     */
    public final synchronized void setUpdateEnabled(boolean enabled) {
        this.updateEnabled = enabled;
        // Enabling triggers an immediate sample if GPS is being tracked and at least 5 s have
        // passed since the last one; disabling leaves the timer running, but its ticks then do
        // nothing.
        maybeUpdateProcessStats();
    }

    @Override
    public void onGpsStatusChanged(int event) {
        try {
            String eventName;
            // This first switch only names the event for the log; the second one acts on it.
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    eventName = "GPS_EVENT_STARTED";
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    eventName = "GPS_EVENT_STOPPED";
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    eventName = "GPS_EVENT_FIRST_FIX";
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    eventName = "GPS_EVENT_SATELLITE_STATUS";
                    break;
                default:
                    eventName = "UNKNOWN";
                    break;
            }

            logger.info("onGpsStatusChanged: " + eventName);
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    onGpsStarted();
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    onGpsStopped();
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // First fix, satellite status and unknown codes all cause an extra sample, which
                // maybeUpdateProcessStats holds to at most one every 5 s.
                default:
                    // Catch any callbacks that might happen during tracking.
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    logger.info(String.format(Locale.US, "Unscheduled updateProcessStats(): %d seconds", (elapsedRealtime - lastUpdateTime) / 1000));
                    maybeUpdateProcessStats();
                    break;
            }
        } catch (Exception e) {
            logger.warn("onGpsStatusChanged failed:", e);
       }
    }

    private synchronized void onGpsStarted() {
        deviceEventDao.createDeviceEvent("GpsStartedEvent", new Date());

        tracking = true;
        // Drops the snapshots from any earlier GPS session so that the first sample sets a fresh
        // baseline.
        resetState();
        if (updateEnabled) {
            // The immediate sample sets the CPU baseline that the first timer tick measures
            // against.
            updateProcessStats(SystemClock.elapsedRealtime());
            // Cancels any timer left from an earlier start so that two timers never run; a
            // cancelled Timer cannot be reused, so a new one is built.
            cancelUpdateTimer();
            updateTimer = new Timer("GPS process update");
            // The first run comes 5000 ms after scheduling and the next ones every 5000 ms, on the
            // timer's own thread.
            updateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    logger.info(String.format(Locale.US, "Scheduled updateProcessStats(): %d seconds", (elapsedRealtime - lastUpdateTime) / 1000));
                    maybeUpdateProcessStats();
                }
            }, 5000, 5000);
        }
    }

    final synchronized void maybeUpdateProcessStats() {
        if (tracking && updateEnabled) {
            long now = SystemClock.elapsedRealtime();
            // Throttles updates: with lastUpdateTime 9000 and now 12000 the gap is 3000 ms, so
            // nothing runs. After a reset lastUpdateTime is 0, and since elapsedRealtime counts
            // from boot the check almost always passes.
            if (now - lastUpdateTime >= 5000) {
                updateProcessStats(now);
            }
        }
    }

    private synchronized void onGpsStopped() {
        deviceEventDao.createDeviceEvent("GpsStoppedEvent", new Date());

        // Cleared first so that timer ticks and status callbacks stop sampling.
        tracking = false;
        noteStopAll();
        resetState();
    }

    private void cancelUpdateTimer() {
        if (updateTimer != null) {
            updateTimer.cancel();
            // purge removes the cancelled tasks from the timer's queue.
            updateTimer.purge();
        }
    }

    /**
     * Reports a stop for every active package but leaves the map filled; callers clear it through
     * resetState.
     */
    private void noteStopAll() {
        for (Map.Entry<String, Integer> entry : activePackages.entrySet()) {
            listener.noteStop(entry.getValue());
            logger.info("noteStopGps: " + entry.getKey());
        }
        cancelUpdateTimer();
    }

    private void resetState() {
        activePackages.clear();
        processEntries.clear();
        pids = null;
        lastUpdateTime = 0;
        lastSnapshot = null;
    }

    /**
     * Time, in elapsedRealtime milliseconds, of the last completed update; 0 after a reset.
     */
    long lastUpdateTime = 0;

    private void updateProcessStats(long now) {
        try {
            // Orders candidates by descending CPU share. Two processes with equal shares compare
            // as equal, so the TreeSet keeps only the first of them.
            final TreeSet<Pair<ProcessInfo, Float>> usage = new TreeSet<>(new Comparator<Pair<ProcessInfo, Float>>() {
                @Override
                public int compare(Pair<ProcessInfo, Float> x, Pair<ProcessInfo, Float> y) {
                    return Float.compare(y.second, x.second);
                }
            });

            // The tracker's own process is never counted as a GPS user.
            final int dummyPid = Process.myPid();
            boolean didReport = false;
            int activeProcessCount = 0;

            final CpuSample snapshot = snapshotSource.read();
            // Total CPU ticks that passed between the two samples; 0 when there is no earlier
            // sample.
            long totalTicks = lastSnapshot == null ? 0 : snapshot.getTotal() - lastSnapshot.getTotal();
            pids = ProcessStatReader.listPids(pids);

            // Returning here leaves lastSnapshot and lastUpdateTime unchanged, so the next tick
            // tries again against the old baseline.
            if (pids == null) {
                return;
            }

            // Merges the pid list with processEntries, which relies on both being in ascending pid
            // order. activeProcessCount is the index of the next entry to compare.
            for (int i = 0; i < pids.length; i++) {
                int pid = pids[i];
                if (pid < 0) break;
                // The reader works on whatever pid is set here, so it must be set before read or
                // readUsage.
                cpuReader.pid = pid;

                ProcessSnapshot procEntry = null;
                if (activeProcessCount < processEntries.size()) {
                    procEntry = processEntries.get(activeProcessCount);
                }

                if (procEntry != null && procEntry.info.pid == pid) {
                    ProcessInfo currentInfo = procEntry.info;
                    // A process is measured only when a baseline exists, it is not this app, it is
                    // not already reported and its name is a GPS package. The stored usage is
                    // refreshed only for processes that pass this check.
                    if ((lastSnapshot != null)
                            && (pid != dummyPid)
                            && !activePackages.containsKey(currentInfo.name)
                            && gpsPackages.contains(currentInfo.name)) {
                        ProcessUsage newProcUsage = cpuReader.readUsage(currentInfo);
                        ProcessUsage prevProcUsage = procEntry.usage;

                        // Processes whose tick count has not grown since the last sample are not
                        // candidates.
                        if ((newProcUsage != null)
                                && (prevProcUsage != null)
                                && (newProcUsage.getTotalTicks() > prevProcUsage.getTotalTicks())) {
                            float usagePct;
                            if (totalTicks > 0) {
                                long diffTicks = (newProcUsage.userTicks + newProcUsage.systemTicks)
                                        - (prevProcUsage.userTicks + prevProcUsage.systemTicks);
                                // Example: a process uses 30 ticks while the system uses 400,
                                // giving 0.075. The result is held in the range 0 to 1.
                                usagePct = Math.max(0, Math.min(1, diffTicks / (float) totalTicks));
                            } else {
                                usagePct = 0;
                            }

                            usage.add(new Pair<ProcessInfo, Float>(currentInfo, usagePct));
                        }

                        procEntry.usage = newProcUsage;
                    }

                    activeProcessCount++;
                } else if (procEntry == null || procEntry.info.pid > pid) {
                    // New process.
                    procEntry = cpuReader.read();
                    processEntries.add(activeProcessCount++, procEntry);
                } else {
                    // Removed process. Shift future entries before trying again.
                    procEntry = processEntries.remove(activeProcessCount);
                    if ((procEntry != null) && (procEntry.info != null)) {
                        ProcessInfo stoppedInfo = procEntry.info;
                        if (activePackages.containsKey(stoppedInfo.name)) {
                            listener.noteStop(stoppedInfo.uid);
                            logger.info("noteStopGps: " + stoppedInfo.name);

                            activePackages.remove(stoppedInfo.name);
                        }
                    }

                    i--; // try again
                }
            }

            // We found fewer active processes, so our list is longer than it needs to be.
            while (activeProcessCount < processEntries.size()) {
                ProcessSnapshot stoppedEntry = processEntries.remove(activeProcessCount);
                if (stoppedEntry != null) {
                    ProcessInfo stoppedInfo = stoppedEntry.info;
                    if ((stoppedInfo != null) && activePackages.containsKey(stoppedInfo.name)) {
                        listener.noteStop(stoppedInfo.uid);
                        logger.info("noteStopGps: " + stoppedInfo.name);
                        activePackages.remove(stoppedInfo.name);
                    }
                }
            }

            for (Pair<ProcessInfo, Float> procUsage : usage) {
                // Only log if above this percentage
                if (procUsage.second >= 0.05f) {
                    ProcessInfo usageInfo = procUsage.first;
                    listener.noteStart(usageInfo.uid);
                    activePackages.put(usageInfo.name, usageInfo.uid);

                    logger.info(String.format(Locale.US, "noteStartGps %.2f %s", 100 * procUsage.second, usageInfo.name));
                    didReport = true;
                }
            }

            if ((lastSnapshot == null) && !usage.isEmpty() && !didReport) {
                // If nothing has been reported yet, at least report the top candidate
                // as possible GPS usage.
                Pair<ProcessInfo, Float> procUsage = usage.first();
                ProcessInfo usageInfo = procUsage.first;
                listener.noteStart(usageInfo.uid);
                activePackages.put(usageInfo.name, usageInfo.uid);

                logger.info(String.format(Locale.US, "noteStartGps %.2f %s", 100 * procUsage.second, usageInfo.name));
            }

            // The baseline and time advance only after a full pass, so an exception keeps the
            // previous sample for the next try.
            lastSnapshot = snapshot;
            lastUpdateTime = now;
        } catch (Exception e) {
            // Exceptions are reported and swallowed, so a failed update does not stop the timer or
            // the status listener.
            BugTracker.report(e);
        }
    }

    /**
     * Callbacks come while the tracker's lock is held, from the timer thread or the thread that
     * delivers GPS status events.
     */
    public interface GpsUsageListener {
        void noteStart(int uid);

        void noteStop(int uid);
    }
}
