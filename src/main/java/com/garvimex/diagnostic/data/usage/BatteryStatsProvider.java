/*
 * Estimates how much battery each app and each hardware component has drawn by reading counters
 * through a BatteryStatsProxy and multiplying times, counts and bytes by the device's
 * power-profile averages. The constructor runs calculate once. calculate sets up the per-uid
 * proxies through initProxies, then turns each non-null uid entry into an APP BatteryUser built
 * from CPU, wakelock, network, WiFi scan and sensor figures. It then appends entries for calls,
 * screen, WiFi, Bluetooth, idle and cell standby through addUser. Running totals held in fields
 * are shared between the per-uid loop and those later entries, so the loop must finish first; at
 * the end users is sorted and each entry gets its share of totalAppPower.
 */
package com.garvimex.diagnostic.data.usage;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.SparseArray;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.diagnostic.data.proxy.BatteryStatsProxy;
import com.garvimex.diagnostic.data.proxy.BatteryStatsProxyFactory;
import com.garvimex.diagnostic.data.proxy.BatteryStatsType;
import com.garvimex.diagnostic.data.proxy.BatteryUser;
import com.garvimex.diagnostic.data.proxy.KitKatBatteryStatsProxy;
import com.garvimex.diagnostic.data.proxy.KitKatBatteryStatsProxy.NetworkActivityType;
import com.garvimex.diagnostic.data.proxy.PowerProfileProxy;
import com.garvimex.diagnostic.data.proxy.PowerProfileProxyFactory;
import com.garvimex.diagnostic.data.proxy.ProcessProxy;
import com.garvimex.diagnostic.data.proxy.ProcessProxyFactory;
import com.garvimex.diagnostic.data.proxy.SensorProxy;
import com.garvimex.diagnostic.data.proxy.TimerProxy;
import com.garvimex.diagnostic.data.proxy.WakelockProxy;
import com.garvimex.diagnostic.data.proxy.uid.KitKatUidProxy;
import com.garvimex.diagnostic.data.proxy.uid.UidProxy;
import com.garvimex.diagnostic.data.proxy.uid.UidProxyFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BatteryStatsProvider {

    private static final LogHelper logger = new LogHelper(BatteryStatsProvider.class.getSimpleName());
    /**
     * Result list, filled by calculate and sorted at its end. It holds the APP entries (except
     * uids 1010 and 1002) and every entry made by addUser.
     */
    public final List<BatteryUser> users = new ArrayList<>();
    /**
     * APP entries for uid 1010. They are kept out of users and folded into the "WiFi" entry by
     * mergeUsers.
     */
    private final List<BatteryUser> wifiUsers = new ArrayList<>();
    /**
     * APP entries for uid 1002. They are kept out of users and folded into the "Bluetooth" entry
     * by mergeUsers.
     */
    private final List<BatteryUser> bluetoothUsers = new ArrayList<>();

    private Context context;
    /**
     * Sum of app power plus every addUser entry; it is the denominator for each user's percent.
     */
    private double totalAppPower;
    private BatteryStatsType statsType;

    /**
     * Set only when the proxies could be created; calculate's later steps use a freshly computed
     * local value instead.
     */
    private long batteryRealtime = 0L;

    /**
     * calculate resets this to 0, so the initial 1.0 only stands until the first run.
     */
    private double maxAppPower = 1.0;
    /**
     * Power of uid 1010 entries. It is added to the "WiFi" entry's power rather than to
     * totalAppPower directly.
     */
    private double wifiProcPower;
    private double bluetoothProcPower;
    /**
     * Sum of per-app WiFi running milliseconds. It is only accumulated before KitKat and is
     * subtracted from the global WiFi running time.
     */
    private long appWifiRunningTime;

    private BatteryStatsProxy statsProxy;

    /**
     * These five proxies are set by initProxies and are read only inside the per-uid loop of
     * calculate.
     */
    UidProxy uidProxy = null;
    ProcessProxy processProxy = null;
    TimerProxy timerProxy = null;
    WakelockProxy wakelockProxy = null;
    SensorProxy sensorProxy = null;

    private PowerProfileProxy powerProfile;

    public BatteryStatsProvider(Context context, BatteryStatsType statsType) throws ClassNotFoundException {
        // Binds to the system stats source through the factory; that step may throw
        // ClassNotFoundException before any work is done.
        this(context, BatteryStatsProxyFactory.fromBindToService(context), statsType);
    }

    /**
     * Rejects a null stats proxy up front, since every calculation reads from it.
     */
    public BatteryStatsProvider(Context context, BatteryStatsProxy stats, BatteryStatsType statsType) {

        if (stats == null) {
            throw new IllegalArgumentException("stats can not be null.");
        }

        this.context = context;
        this.statsProxy = stats;
        this.statsType = statsType;

        // Any exception from creating the power profile or from calculate is reported, not thrown.
        // The object can therefore be left with partly filled or empty lists.
        try {
            this.powerProfile = PowerProfileProxyFactory.create(context);

            calculate();
        } catch (Exception e) {
            BugTracker.report("Error initializing PowerProfile.", e);
        }
    }

    private void calculate() {
        // Every accumulator and list is cleared first, so a run never adds onto figures from an
        // earlier one.
        maxAppPower = 0;
        totalAppPower = 0;
        wifiProcPower = 0;
        bluetoothProcPower = 0;
        appWifiRunningTime = 0;
        users.clear();
        wifiUsers.clear();
        bluetoothUsers.clear();

        // Per-app usage is only computed when all proxies could be created
        if (initProxies()) {

            // The sensor manager is used to look up the power and type of each non-GPS sensor
            // handle.
            SensorManager sensorManager = (SensorManager) context.
                    getSystemService(Context.SENSOR_SERVICE);

            BatteryUser osUser = null;

            // which keeps the enum for calls that take a BatteryStatsType. The int local of the
            // same name as the field holds its numeric value for the proxy calls that take an int.
            BatteryStatsType which = statsType;
            int statsType = this.statsType.getValue();


            // Builds a table of average CPU power per cluster and speed step. It is indexed the
            // same way as the per-uid step times below.
            int numClusters = this.powerProfile.getNumCpuClusters();
            int[] numSpeedSteps = new int[numClusters];

            for (int i = 0; i < numClusters; i++) {
                numSpeedSteps[i] = this.powerProfile.getNumSpeedSteps(i);
            }

            double[][] powCpu = new double[numClusters][];

            for (int i = 0; i < numClusters; i++) {
                powCpu[i] = new double[numSpeedSteps[i]];
                for (int j = 0; j < powCpu[i].length; j++) {
                    powCpu[i][j] = this.powerProfile.getAveragePowerForCpu(i, j);
                    logger.debug("getAveragePower = " + powCpu[i][j]);
                }
            }

            double mobilePowerPerByte = 0;
            double wifiPowerPerByte = 0;

            // Before KitKat, a single averaged rate is applied to the TCP byte counts;
            // from KitKat on, mobile and WiFi network activity counts get their own rates.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Worked example: 1,000,000 mobile bytes over 10,000 ms of radio uptime gives
                // mobileBps = 1,000,000*8*1000/10,000 = 800,000. The mobile rate is then
                // radio.active/3600 divided by 100,000 bytes per second.
                statsType = this.statsType.getValue();

                double averageWifiPower = this.powerProfile.getAveragePower("wifi.active") / 3600;
                double averagePower = this.powerProfile.getAveragePower("radio.active") / 3600;

                long mobileTx = this.statsProxy.getMobileTcpBytesReceived(statsType) +
                        this.statsProxy.getMobileTcpBytesSent(statsType);

                long totalBytes = this.statsProxy.getTotalTcpBytesReceived(statsType) +
                        this.statsProxy.getTotalTcpBytesSent(statsType);

                long mobileRxTx = mobileTx;
                long wifiRxTx = totalBytes - mobileRxTx;

                // Radio uptime divided by 1000 to millis. With zero uptime the rate falls back to
                // 200,000 bps.
                long radioDataUptimeMs = this.statsProxy.getRadioDataUptime() / 1000;
                long mobileBps = radioDataUptimeMs != 0
                        ? mobileTx * 8 * 1000 / radioDataUptimeMs
                        : 200000;

                mobilePowerPerByte = (averagePower / (mobileBps / 8)); // Divide power by number of bytes per second
                wifiPowerPerByte = averageWifiPower / 125000; // Same for WiFi, 125000 bytes/s is 1 Mbit/s

                // Both rates are replaced by one byte-weighted blend. For example, 1 MB mobile and
                // 3 MB WiFi give (mobileRate*1 + wifiRate*3)/4. With no bytes at all, both rates
                // become 0.
                long totalRxTxBause = (wifiRxTx) + (mobileRxTx);

                if (totalRxTxBause != 0) {
                    mobilePowerPerByte = (mobilePowerPerByte * mobileRxTx + wifiPowerPerByte * wifiRxTx) / totalRxTxBause;
                    wifiPowerPerByte = mobilePowerPerByte;
                } else {
                    mobilePowerPerByte = 0;
                    wifiPowerPerByte = 0;
                }

            } else {
                // Same bits-per-second derivation as before KitKat, but the mobile RX and TX
                // activity counts take the place of byte totals. A zero rate guards the division.
                statsType = this.statsType.getValue();
                double averagePower = this.powerProfile.getAveragePower("radio.active") / 3600;

                long mobileDataRxCount = ((KitKatBatteryStatsProxy) this.statsProxy).
                        getNetworkActivityCount(((KitKatBatteryStatsProxy) this.statsProxy).getNetworkActivityValue(NetworkActivityType.MOBILE_RX), statsType);

                long mobileDataTxCount = ((KitKatBatteryStatsProxy) this.statsProxy).
                        getNetworkActivityCount(((KitKatBatteryStatsProxy) this.statsProxy).getNetworkActivityValue(NetworkActivityType.MOBILE_TX), statsType);

                long mobilePktRxTx = mobileDataRxCount + mobileDataTxCount;

                long radioDataUptimeMs = this.statsProxy.getRadioDataUptime() / 1000;
                long mobileBps = radioDataUptimeMs != 0
                        ? mobilePktRxTx * 8 * 1000 / radioDataUptimeMs
                        : 200000;

                mobilePowerPerByte = mobileBps != 0 ? (averagePower / (mobileBps / 8.0)) : 0; // Divide power by number of bytes per second
                double averageWifiPower = this.powerProfile.getAveragePower("wifi.active") / 3600;

                wifiPowerPerByte = averageWifiPower / 125000; // Same for WiFi, 125000 bytes/s is 1 Mbit/s
            }

            // Elapsed realtime is scaled to microseconds, because computeBatteryRealtime and the
            // timer calls below take that scale.
            long uSecNow = SystemClock.elapsedRealtime() * 1000;
            long batteryRealtime = this.statsProxy.computeBatteryRealtime(uSecNow, which);
            this.batteryRealtime = batteryRealtime;

            SparseArray<?> uidStats = this.statsProxy.getUidStats();
            int NU = uidStats.size();
            // Wakelock millis summed over all uids. After the loop it decides how much awake time
            // is left over for uid 0.
            long wakelockTime = 0;

            // One pass per uid entry. Each pass builds that uid's power and counters from scratch
            // in the locals below.
            for (int iu = 0; iu < NU; iu++) {

                long msecs;
                double power = 0;
                Long cpuFgTime = 0L;
                long cpuTime = 0;
                long wifiRunningSec;
                long videoOnSec;
                long audioOnSec;
                long wakeLockTime = 0;
                int wakeLockCount = 0;
                HashMap<String, Long> wakelockTimes = new HashMap<>();
                HashMap<Integer, Long> sensorTimes = new HashMap<>();
                int starts = 0;

                long tcpSent = 0;
                long tcpReceived = 0;
                int excessivePowerApps = 0;

                // Step times per cluster for this uid. They are rebuilt for each process and end
                // up stored on the BatteryUser.
                long[][] cpuSpeedStepTimes = new long[numClusters][];

                Object uid = uidStats.valueAt(iu);

                // Null entries are skipped, so they never produce a BatteryUser or add to any
                // total.
                if (uid == null) {
                    // no stats for this entry
                    continue;
                }

                int userId = this.uidProxy.getUid(uid);
                Map<String, ?> processStatsLocal = this.uidProxy.getProcessStats(uid);

                long userTime = 0;
                long systemTime = 0;
                long foregroundTime = 0;
                String packageWithHighestDrain = null;

                logger.info("UID " + userId);

                double packageCpuPower = 0;
                long processUserTime = 0;
                long processSystemTime = 0;

                // Each process adds its user, system and foreground time (times 10, to millis),
                // its starts, its excessive-power count and a CPU power estimate to the uid's
                // totals.
                if (processStatsLocal.size() > 0) {
                    for (Map.Entry<String, ?> proc : processStatsLocal.entrySet()) {
                        double processCpuPower = 0;
                        long processCpuTime = 0;

                        Object process = proc.getValue();

                        userTime = this.processProxy.getUserTime(process, statsType);
                        systemTime = this.processProxy.getSystemTime(process, statsType);
                        foregroundTime = this.processProxy.getForegroundTime(process, statsType);

                        processUserTime += userTime * 10;
                        processSystemTime += systemTime * 10;
                        cpuFgTime += foregroundTime * 10;

                        starts += this.processProxy.getStarts(process, statsType);

                        excessivePowerApps += this.processProxy.countExcessivePowers(process);

                        processCpuTime = (userTime + systemTime) * 10; // convert to millis
                        int totalTimeAtSpeed = 0;
                        // Get the total first
                        for (int cpuSpeed = 0; cpuSpeed < numClusters; cpuSpeed++) {
                            // From M on, step times come from the uid, so every process sees the
                            // same step split. Before M they come from the process, and the step
                            // index alone decides the value for every cluster.
                            cpuSpeedStepTimes[cpuSpeed] = new long[numSpeedSteps[cpuSpeed]];
                            for (int step = 0; step < cpuSpeedStepTimes[cpuSpeed].length; step++) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    cpuSpeedStepTimes[cpuSpeed][step] = uidProxy.getTimeAtCpuSpeed(uid, cpuSpeed, step, statsType);
                                } else {
                                    cpuSpeedStepTimes[cpuSpeed][step] = this.processProxy.getTimeAtCpuSpeedStep(process, step, statsType);
                                }

                                totalTimeAtSpeed += cpuSpeedStepTimes[cpuSpeed][step];
                            }
                        }

                        // Floored at 1 so that a process with no recorded step time divides safely
                        // and gets zero CPU power.
                        totalTimeAtSpeed = Math.max(totalTimeAtSpeed, 1);

                        // CPU time is spread over steps by time share. For example, step times 30
                        // and 10 with 400 ms of CPU at powers 100 and 200 give 0.75*400*100 +
                        // 0.25*400*200 = 50,000, which becomes 50 after the later divide by 1000.
                        for (int cpuSpeed = 0; cpuSpeed < numClusters; cpuSpeed++) {
                            for (int step = 0; step < numSpeedSteps[cpuSpeed]; step++) {
                                double ratio = (double) cpuSpeedStepTimes[cpuSpeed][step] / totalTimeAtSpeed;
                                double p = ratio * processCpuTime * powCpu[cpuSpeed][step];

                                processCpuPower += p;
                            }
                        }

                        cpuTime += processCpuTime;

                        logger.info(String.format(Locale.US, "process %s, cpu power=%.2f", proc.getKey(), processCpuPower / 1000));
                        power += processCpuPower;

                        // The app is named after its busiest process; processes starting with "*"
                        // are replaced by any other one.
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                            // From M on, CPU and foreground time decide instead of CPU power
                            long givenUsage = (userTime + systemTime) + foregroundTime;
                            // A candidate replaces the current name when no name is set yet, when
                            // the current name starts with "*", or when its score is higher and it
                            // does not start with "*". A "*" process can therefore still win if it
                            // comes first.
                            if (packageWithHighestDrain == null || packageWithHighestDrain.startsWith("*")
                                    || (packageCpuPower < givenUsage && !proc.getKey().startsWith("*"))) {
                                packageWithHighestDrain = proc.getKey();
                                packageCpuPower = givenUsage;
                            }
                        } else {

                            if (packageWithHighestDrain == null || packageWithHighestDrain.startsWith("*")
                                    || (packageCpuPower < processCpuPower && !proc.getKey().startsWith("*"))) {
                                packageWithHighestDrain = proc.getKey();
                                packageCpuPower = processCpuPower;
                            }
                        }
                    }
                }

                // When summed foreground time exceeds summed user plus system time, the uid's CPU
                // time is taken from foreground time instead.
                if (cpuFgTime > processUserTime + processSystemTime) {
                    logger.info("WARNING! Cputime is more than 10 seconds behind Foreground time");
                    cpuTime = cpuFgTime;
                }

                // Process power is millis times profile value, so dividing by 1000 puts it on the
                // same scale as the wakelock, WiFi, scan and sensor terms below.
                power /= 1000;
                logger.info(String.format(Locale.US, "total cpu power=%.2f", power));

                Map<String, ?> wakelockStats = this.uidProxy.getWakelockStats(uid);

                // Only wakelocks whose proxy returns a timer count. Each one's total time is
                // summed in micros, and its count is summed as well; the per-name map stores
                // millis.
                for (Map.Entry<String, ?> wakelockStat : wakelockStats.entrySet()) {
                    Object wakelock = wakelockStat.getValue();

                    String wakelockKey = wakelockStat.getKey();
                    Object timer = this.wakelockProxy.getWakeTime(wakelock, 0);

                    if (timer != null) {
                        long timerTime = this.timerProxy.getTotalTimeLocked(timer, batteryRealtime,
                                which);
                        wakeLockTime += timerTime;
                        wakeLockCount += this.timerProxy.getCountLocked(timer, which);

                        wakelockTimes.put(wakelockKey, timerTime / 1000);
                    }
                }

                wakeLockTime /= 1000;  // convert to millis

                wakelockTime += wakeLockTime;

                // Wakelock millis times cpu.awake over 1000. For example, 20,000 ms at 50 gives
                // 1,000.
                double wakeLockPower = wakeLockTime * powerProfile.getAveragePower("cpu.awake") / 1000;
                power += wakeLockPower;
                logger.info(String.format(Locale.US, "wakelock power=%.2f", wakeLockPower));

                wifiRunningSec = this.uidProxy.getWifiRunningTime(uid, batteryRealtime, statsType);
                wifiRunningSec /= 1000;  // convert to millis

                long wifiRunnigTime = wifiRunningSec;

                // Before KitKat the uid's TCP bytes use the blended rate, and WiFi running time is
                // billed at wifi.on. From KitKat on, mobile and WiFi activity counts each use
                // their own rate, and running time is not billed here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

                    tcpReceived = this.uidProxy.getTcpBytesReceived(uid, statsType);
                    tcpSent = this.uidProxy.getTcpBytesSent(uid, statsType);

                    double tcpPower = (tcpReceived + tcpSent) * mobilePowerPerByte;
                    logger.info(String.format(Locale.US, "tcp power=%.2f", tcpPower));

                    power += tcpPower;

                    this.appWifiRunningTime += wifiRunnigTime;

                    double wifiPower = wifiRunnigTime * this.powerProfile.getAveragePower("wifi.on") / 1000;
                    power += wifiPower;

                    logger.info(String.format(Locale.US, "wifi running power=%.2f", wifiPower));

                } else {

                    // In this branch, the stored "tcp" received and sent values become the sums of
                    // the mobile and WiFi activity counts.
                    long mobileRxCount = ((KitKatUidProxy) this.uidProxy).
                            getNetworkActivityCount(uid, ((KitKatBatteryStatsProxy) this.statsProxy).getNetworkActivityValue(NetworkActivityType.MOBILE_RX), statsType);
                    long mobileTxCount = ((KitKatUidProxy) this.uidProxy).
                            getNetworkActivityCount(uid, ((KitKatBatteryStatsProxy) this.statsProxy).getNetworkActivityValue(NetworkActivityType.MOBILE_TX), statsType);

                    double mobilePower = (mobileRxCount + mobileTxCount) * mobilePowerPerByte;
                    power += mobilePower;

                    logger.info(String.format(Locale.US, "mobile power=%.2f", mobilePower));

                    long wifiRxCount = ((KitKatUidProxy) this.uidProxy).
                            getNetworkActivityCount(uid, ((KitKatBatteryStatsProxy) this.statsProxy).getNetworkActivityValue(NetworkActivityType.WIFI_RX), statsType);
                    long wifiTxCount = ((KitKatUidProxy) this.uidProxy).
                            getNetworkActivityCount(uid, ((KitKatBatteryStatsProxy) this.statsProxy).getNetworkActivityValue(NetworkActivityType.WIFI_TX), statsType);

                    double wifiPower = (wifiRxCount + wifiTxCount) * wifiPowerPerByte;
                    power += wifiPower;
                    logger.info(String.format(Locale.US, "wifi power=%.2f", wifiPower));

                    tcpReceived = mobileRxCount + wifiRxCount;
                    tcpSent = mobileTxCount + wifiTxCount;

                }

                // The WiFi scan time is billed at wifi.scan and is reused below as the scan-lock
                // time.
                msecs = this.uidProxy.getWifiScanTime(uid, batteryRealtime, statsType);
                msecs /= 1000;  // convert to millis

                double scanPower = msecs * this.powerProfile.getAveragePower("wifi.scan") / 1000;
                power += scanPower;
                logger.info(String.format(Locale.US, "wifi scanning power=%.2f", scanPower));

                long fullWifiLockOnTime = this.uidProxy.getFullWifiLockTime(uid, batteryRealtime, statsType);
                fullWifiLockOnTime /= 1000;  // convert to millis

                long scanWifiLockTime = msecs;

                long wifiMulticastTime = this.uidProxy.getWifiMulticastTime(uid, batteryRealtime, statsType);
                wifiMulticastTime /= 1000;  // convert to millis

                audioOnSec = this.uidProxy.getAudioTurnedOnTime(uid, batteryRealtime, statsType);
                audioOnSec /= 1000;  // convert to millis

                videoOnSec = this.uidProxy.getVideoTurnedOnTime(uid, batteryRealtime, statsType);
                videoOnSec /= 1000;  // convert to millis

                // Each sensor's timer is read in micros and converted to millis. GPS is billed at
                // gps.on and its time is stored, with a later GPS entry overwriting an earlier
                // one. Other sensors are billed at Sensor.getPower and their time is summed by
                // sensor type.
                Object[] sensorStats = this.uidProxy.getSensorStats(uid);

                long gpsTime = 0;

                for (Object sensorStat : sensorStats) {
                    int handle = this.sensorProxy.getHandle(sensorStat);

                    Object timer = this.sensorProxy.getSensorTime(sensorStat);
                    msecs = this.timerProxy.getTotalTimeLocked(timer, batteryRealtime, which);
                    msecs /= 1000;  // convert to millis

                    double tm = msecs;
                    double sensorPower = 0;

                    if (this.sensorProxy.isGPS(handle)) {
                        gpsTime = msecs;
                        sensorPower = this.powerProfile.getAveragePower("gps.on");
                    } else {
                        // Handles the sensor manager does not know add neither power nor time for
                        // that sensor.
                        Sensor sensor = sensorManager.getDefaultSensor(handle);

                        if (sensor != null) {
                            sensorPower = sensor.getPower();

                            Integer sensorSortId = sensor.getType();

                            Long time = sensorTimes.get(sensorSortId);
                            if (time == null) {
                                sensorTimes.put(sensorSortId, (long) tm);
                            } else {
                                sensorTimes.put(sensorSortId, time + (long) tm);
                            }
                        }
                    }

                    // Sensor value times millis over 1000. For example, 5 for 60,000 ms gives 300.
                    sensorPower = (sensorPower * tm) / 1000;
                    power += sensorPower;

                    logger.info(String.format(Locale.US, "sensor %s power=%.2f", sensorStat.toString(), sensorPower));
                }

                logger.info(String.format(Locale.US, "UID %d total power=%.2f", userId, power));

                // A uid gets a BatteryUser when its power is anything but +0.0 by raw bits, or
                // when it is uid 0 even with no power. Named after the busiest process, which is
                // null if it had none.
                if ((Double.doubleToRawLongBits(power) != 0) || (userId == 0)) {

                    BatteryUser u = new BatteryUser(context, packageWithHighestDrain, userId, BatteryUser.DrainType.APP, power);

                    u.setCpuTime(cpuTime);
                    u.setCpuUserTime(processUserTime);
                    u.setCpuSystemTime(processSystemTime);
                    u.setCpuSpeedStepTimes(cpuSpeedStepTimes);

                    u.setGpsTime(gpsTime);
                    u.setWifiRunningTime(wifiRunnigTime);
                    u.setCpuFgTime(cpuFgTime);
                    u.setWakeLockTime(wakeLockTime);
                    u.setWakeLockCount(wakeLockCount);
                    u.setWakelockTimes(wakelockTimes);
                    u.setTcpBytesReceived(tcpReceived);
                    u.setTcpBytesSent(tcpSent);
                    u.setSensorTime(sensorTimes);
                    u.setScanWifiLockTime(scanWifiLockTime);
                    u.setFullWifiLockTime(fullWifiLockOnTime);
                    u.setWifiMulticastTime(wifiMulticastTime);
                    u.setAudioOnTime(audioOnSec);
                    u.setVideoOnTime(videoOnSec);
                    u.setStarts(starts);
                    u.setExcessivePowerCounts(excessivePowerApps);

                    // Uids 1010 and 1002 are set aside for merging into the WiFi and Bluetooth
                    // entries; every other uid goes straight into users.
                    if (userId == 1010) {
                        wifiUsers.add(u);
                    } else if (userId == 1002) {
                        bluetoothUsers.add(u);
                    } else {
                        users.add(u);
                    }

                    if (userId == 0) {
                        osUser = u;
                    }
                }

                // Power of uids 1010 and 1002 is held apart. Other uids raise maxAppPower and
                // totalAppPower directly.
                if ((Double.doubleToRawLongBits(power) != 0)) {

                    if (userId == 1010) {
                        wifiProcPower += power;
                    } else if (userId == 1002) {
                        bluetoothProcPower += power;
                    } else {
                        if (power > maxAppPower) {
                            maxAppPower = power;
                        }

                        totalAppPower += power;
                    }
                }
            }

            // Only when uid 0 has an entry and the app lacks BATTERY_STATS is the leftover awake
            // time billed to uid 0. Leftover means battery uptime minus all wakelock time minus
            // screen-on time.
            if (osUser != null && !BatteryStatsProxyFactory.hasPermission(this.context, Manifest.permission.BATTERY_STATS)) {
                long totalTimeMillis = this.statsProxy.computeBatteryUptime(SystemClock.uptimeMillis() * 1000, which) / 1000;
                // For example, 600,000 ms uptime, 200,000 ms of wakelocks and 300,000 ms of
                // screen-on leaves 100,000 ms, billed at cpu.awake over 1000.
                long remainingWakelockTimeMillis = totalTimeMillis - (wakelockTime + (this.statsProxy.getScreenOnTime(batteryRealtime, which) / 1000));

                if (remainingWakelockTimeMillis > 0) {

                    double power = (double) remainingWakelockTimeMillis * powerProfile.getAveragePower("cpu.awake") / 1000;
                    logger.info("OS wakeLockTime " + remainingWakelockTimeMillis + " power " + power);

                    osUser.setWakeLockTime(osUser.getWakeLockTime() + remainingWakelockTimeMillis);
                    osUser.setPower(osUser.getPower() + power);
                    if (osUser.getPower() > maxAppPower) {
                        maxAppPower = osUser.getPower();
                    }

                    totalAppPower += power;
                }
            }
        }

        // This and every later step also runs when the proxies failed. They need only statsProxy
        // and powerProfile, so realtime is recomputed here.
        BatteryStatsType which = this.statsType;
        long uSecNow = SystemClock.elapsedRealtime() * 1000;
        long batteryRealtime = this.statsProxy.computeBatteryRealtime(uSecNow, which);
        logger.info("Uptime since last unplugged = " + (batteryRealtime / 1000));

        // Call time in millis is billed at radio.active, the same profile value used for mobile
        // data.
        long phoneOnTime = this.statsProxy.getPhoneOnTime(batteryRealtime, this.statsType) / 1000;
        double phoneOnPower = this.powerProfile.getAveragePower("radio.active") * phoneOnTime / 1000;
        BatteryUser user = addUser("Voice calls", BatteryUser.DrainType.PHONE, phoneOnTime, phoneOnPower);

        // The screen entry is added before WiFi so its power is part of totalAppPower before
        // percentages are taken.
        calculateScreenPower(batteryRealtime);

        long wifiOnTime = this.statsProxy.getWifiOnTime(batteryRealtime, this.statsType) / 1000;
        long globalRunningTime = this.statsProxy.getGlobalWifiRunningTime(batteryRealtime, this.statsType) / 1000;
        logger.info("WIFI runningTime=" + globalRunningTime + " app runningTime=" + appWifiRunningTime);

        // App-attributed running time is removed from the global WiFi running time, clamped at 0.
        // For example, 5,000 ms global against 7,000 ms of app time gives 0.
        globalRunningTime -= appWifiRunningTime;
        if (globalRunningTime < 0) globalRunningTime = 0;

        long wifiRunningTime = globalRunningTime;
        // Multiplied by 0, so only the remaining running time contributes wifi.on power here.
        long wifiIdleTime = wifiOnTime * 0L;
        double wifiPower =
                (wifiIdleTime * this.powerProfile.getAveragePower("wifi.on") +
                        (wifiRunningTime) * this.powerProfile.getAveragePower("wifi.on")) / 1000;
        logger.info("WIFI power=" + wifiPower + " from procs=" + wifiProcPower);

        // Power from uid 1010 is added here, so it reaches totalAppPower once, through addUser.
        wifiPower += wifiProcPower;
        user = addUser("WiFi", BatteryUser.DrainType.WIFI, wifiRunningTime, wifiPower);
        // Only counters are merged into the WiFi entry; its power already includes wifiProcPower.
        mergeUsers(user, wifiUsers, "WIFI");

        long bluetoothOnTime = this.statsProxy.getBluetoothOnTime(batteryRealtime, this.statsType) / 1000;
        int bluetoothPingCount = this.statsProxy.getBluetoothPingCount();
        double bluetoothPower = bluetoothOnTime * this.powerProfile.getAveragePower("bluetooth.on") / 1000;
        // Bluetooth power is on-time millis at bluetooth.on plus ping count at bluetooth.at, each
        // over 1000, plus power from uid 1002.
        bluetoothPower += (bluetoothPingCount * this.powerProfile.getAveragePower("bluetooth.at")) / 1000;

        bluetoothPower += bluetoothProcPower;
        BatteryUser u = addUser("Bluetooth", BatteryUser.DrainType.BLUETOOTH, bluetoothOnTime, bluetoothPower);
        mergeUsers(u, bluetoothUsers, "Bluetooth");

        long screenOnTime = this.statsProxy.getScreenOnTime(batteryRealtime, this.statsType);
        // Idle time is realtime minus screen-on time in micros, then divided to millis and billed
        // at cpu.idle.
        long idleTime = (batteryRealtime - screenOnTime) / 1000;
        double idlePower = idleTime * this.powerProfile.getAveragePower("cpu.idle") / 1000;
        // Phone Idle user
        addUser("Phone idle", BatteryUser.DrainType.IDLE, idleTime, idlePower);

        // CELL standby
        calculateRadioStandbyPower(batteryRealtime);

        // Sorting relies on BatteryUser's natural ordering.
        Collections.sort(users);

        double percent;
        LogHelper appLogger = new LogHelper("AppBatteryConsumption");

        // Percent is stored as a fraction of totalAppPower, not out of 100. For example, 12.5 out
        // of 250 gives 0.05. Nothing is set when the total is not positive.
        if (this.totalAppPower > 0) {
            for (BatteryUser app : this.users) {
                percent = (app.getPower() / this.totalAppPower);
                app.setPercent(percent);
                if (app.getPercent() > 0) {
                    appLogger.debug("PowerUsageHelper app: " + "--> PackageName: " + app.getDefaultPackageName()
                            + ", Name: " + app.getName() + ", DrainType: " + app.getDrainType()
                            + ", Percent: " + app.getPercent());
                }
            }
        }
    }

    /**
     * Returns false, after logging, if any proxy fails to be created. In that case calculate skips
     * the per-uid loop and builds only the system entries.
     */
    private  boolean initProxies() {
        try {
            this.uidProxy = UidProxyFactory.create(this.context);
            this.processProxy = ProcessProxyFactory.create(this.context);
            this.timerProxy = new TimerProxy(this.context);
            this.wakelockProxy = new WakelockProxy(this.context);
            this.sensorProxy = new SensorProxy(this.context);

        } catch (Exception e) {
            logger.error("Error initializing proxies.", e);

            return false;
        }

        return true;
    }

    /*
     * Calculates screen power usage over the last batteryRealtime microseconds.
     */
    private void calculateScreenPower(long batteryRealtime) {
        // Screen-on millis times screen.on starts the total. Each brightness bin's millis are then
        // added at its own rate, and the sum is divided by 1000 once at the end.
        long screenOnTime = this.statsProxy.getScreenOnTime(batteryRealtime, this.statsType) / 1000;

        double power = screenOnTime * this.powerProfile.getAveragePower("screen.on");

        double screenFullPower = this.powerProfile.getAveragePower("screen.full");

        for (int i = 0; i < 5; i++) {

            // Bin i is charged at full power times (i + 0.5)/5. With screen.full of 300 the five
            // bins use 30, 90, 150, 210 and 270.
            double screenBinPower = screenFullPower * (i + 0.5f) / 5;

            long brightnessTime = this.statsProxy.getScreenBrightnessTime(i, batteryRealtime, this.statsType) / 1000;
            double p = screenBinPower * brightnessTime;
            power += p;

            logger.info("Screen bin power = " + (int) screenBinPower + ", time = " + brightnessTime);
        }

        addUser("Screen", BatteryUser.DrainType.SCREEN, screenOnTime, power / 1000);
    }

    /**
     * Calculates the radio power consumption over the last batteryRealtime microseconds.
     */
    private void calculateRadioStandbyPower(long batteryRealtime) {

        // Five signal-strength bins, each billed at its own radio.on level, plus scanning time
        // billed at radio.scanning.
        double power = 0;
        long signalTimeTotalInMillis = 0; // all signal strengths

        for (int i = 0; i < 5; i++) {

            long strengthTimeInMicros = this.statsProxy.getPhoneSignalStrengthTime(i, batteryRealtime, this.statsType);
            long strengthTimeInMillis = strengthTimeInMicros / 1000;

            signalTimeTotalInMillis += strengthTimeInMillis;

            double binPower = this.powerProfile.getAveragePower("radio.on", i);
            // The millis are divided by 1000 in integer arithmetic, so only whole seconds are
            // billed. For example, 2,500 ms counts as 2 s.
            binPower = ((strengthTimeInMillis / 1000) * binPower);
            power += binPower;
        }

        long scanningTimeInMicros = this.statsProxy.getPhoneSignalScanningTime(batteryRealtime, this.statsType);
        long scanningTimeInMillis = scanningTimeInMicros / 1000;

        power = (power + (scanningTimeInMillis / 1000) * this.powerProfile.getAveragePower("radio.scanning"));

        BatteryUser u;

        // Its usage time is the sum of all five bins, in millis.
        u = addUser("Mobile standby", BatteryUser.DrainType.CELL, signalTimeTotalInMillis, power);

        if (signalTimeTotalInMillis != 0) {
            // Bin 0's share of the total bin time as a percentage. For example, 30,000 ms of
            // 600,000 ms gives 5.0. It is skipped when the total is 0, to avoid dividing by zero.
            u.setNoCoveragePercent(this.statsProxy.getPhoneSignalStrengthTime(0, batteryRealtime, this.statsType) / 1000 * 100.0 / signalTimeTotalInMillis);
        }
    }

    /**
     * Adds the CPU, GPS, WiFi running, foreground, wakelock and TCP counters of each entry in src
     * into u. Power and the other counters are left unchanged.
     */
    private static void mergeUsers(BatteryUser u, List<BatteryUser> src, String name) {

        for (int i = 0; i < src.size(); i++) {
            BatteryUser oldUser = src.get(i);

            logger.info(name + " adding user " + oldUser + ": cpu=" + oldUser.getCpuTime());

            u.setCpuTime(u.getCpuTime() + oldUser.getCpuTime());
            u.setGpsTime(u.getGpsTime() + oldUser.getGpsTime());
            u.setWifiRunningTime(u.getWifiRunningTime() + oldUser.getWifiRunningTime());
            u.setCpuFgTime(u.getCpuFgTime() + oldUser.getCpuFgTime());
            u.setWakeLockTime(u.getWakeLockTime() + oldUser.getWakeLockTime());
            u.setTcpBytesReceived(u.getTcpBytesReceived() + oldUser.getTcpBytesReceived());
            u.setTcpBytesSent(u.getTcpBytesSent() + oldUser.getTcpBytesSent());
        }
    }

    /**
     * Creates a non-app entry with uid -1, counts its power in maxAppPower and totalAppPower, and
     * appends it to users. The entry is returned so callers can merge counters or set extra
     * fields.
     */
    private BatteryUser addUser(String packageName, BatteryUser.DrainType drainType, long usageTime, double power) {

        if (power > this.maxAppPower) {
            this.maxAppPower = power;
        }

        this.totalAppPower += power;

        BatteryUser app = new BatteryUser(this.context, packageName, -1, drainType, power);
        app.setUsageTime(usageTime);

        this.users.add(app);

        return app;
    }
}
