/*
 * Describes one consumer of battery power, either a uid-owned app or a system source, with its
 * power, share, drain type and many per-uid usage figures set through setters. The main
 * constructor turns a uid into a display name and package name with PackageManager and stores the
 * result in a static map keyed by the uid as a string, so later instances for the same uid skip
 * the lookup. toJson and fromJson carry the identity fields, power and percent, but none of the
 * usage figures. compareTo orders by power, highest first.
 */
package com.garvimex.diagnostic.data.proxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryUser implements Comparable<BatteryUser> {
    /**
     * Source of the power use.
     */
    public static enum DrainType {
        /**
         * fromJson rebuilds this with valueOf on the stored name, so renaming a constant breaks
         * JSON already written.
         */
        IDLE, CELL, PHONE, WIFI, BLUETOOTH, SCREEN, APP, OS
    }

    /**
     * Used only for PackageManager lookups in the main constructor; instances from the no-argument
     * constructor leave it null.
     */
    Context context;

    public BatteryUser(Context context, String name, int uid, DrainType drainType, double power) {
        this.context = context;
        this.name = name;
        this.uid = uid;
        this.drainType = drainType;
        this.power = power;

        // A uid of -1 skips all lookup, keeping the name and drain type as passed.
        if (uid != -1) {
            String uidString = Integer.toString(uid);
            // See if this is in the cache
            if (labelCache.containsKey(uidString)) {
                CachedLabel cachedLabel = labelCache.get(uidString);
                defaultPackageName = cachedLabel.packageName;
                this.name = cachedLabel.name;
            } else {
                // Not in cache - look up and store
                PackageManager pm = this.context.getPackageManager();
                // Null when no installed package owns the uid.
                String[] packages = pm.getPackagesForUid(uid);
                if (packages == null) {
                    // Uid 0 with no packages is relabelled as the OS drain, overriding the passed
                    // drain type.
                    if (uid == 0) {
                        this.drainType = DrainType.OS;
                        this.name = "Android OS";
                    } else if ("mediaserver".equals(name)) {
                        this.name = "Mediaserver";
                    }
                } else {
                    resolveAppLabels(pm, packages);
                }
            }
        }
    }

    /**
     * Used by fromJson; drainType stays null until set, and toJson and hashCode both dereference
     * it.
     */
    public BatteryUser() {
    }

    /**
     * JSON representation of <code>BatteryUser</code>.
     * @return <code>BatteryUser</code> in JSON
     */
    public JSONObject toJson() throws JSONException {
        // JSONObject.put with a null value removes the key, so a null name or package name is left
        // out here and comes back as null through optString in fromJson.
        return new JSONObject().put("uid", uid)
                .put("name", name)
                .put("package_name", defaultPackageName)
                .put("power", power)
                .put("percent", percent)
                .put("drain_type", drainType.name());
    }

    /**
     * getInt, getDouble and getString throw JSONException when a key is missing; name and
     * package_name may be absent. Usage figures and context are not restored.
     */
    public static BatteryUser fromJson(JSONObject json) throws JSONException {
        BatteryUser usage = new BatteryUser();
        usage.uid = json.getInt("uid");
        usage.name = json.optString("name", null);
        usage.defaultPackageName = json.optString("package_name", null);
        usage.power = json.getDouble("power");
        usage.percent = json.getDouble("percent");
        usage.drainType = DrainType.valueOf(json.getString("drain_type"));
        return usage;
    }

    /**
     * First swaps each package name for its app label where one loads, stopping at the first
     * package whose app declares an icon and taking that package as the default. One package: its
     * label, or its raw name if lookup failed, becomes the name. Several: the first package with a
     * shared user label supplies the name; otherwise the constructor's name stays. Example:
     * packages a (no icon) and b (icon), neither with a shared label, gives default package b and
     * the unchanged name.
     */
    private void resolveAppLabels(PackageManager packageManager, String[] packages) {
        String[] packageLabels = new String[packages.length];
        // Copied so packages keeps raw names for defaultPackageName while this array gets labels.
        System.arraycopy(packages, 0, packageLabels, 0, packages.length);

        // Convert package names to user-facing labels where possible
        for (int iscan = 0; iscan < packageLabels.length; iscan++) {
            try {
                ApplicationInfo ai = packageManager.getApplicationInfo(packageLabels[iscan], 0);
                CharSequence label = ai.loadLabel(packageManager);
                if (label != null) {
                    packageLabels[iscan] = label.toString();
                }
                // The break leaves later entries as raw package names, which only matters in the
                // single-package case below.
                if (ai.icon != 0) {
                    defaultPackageName = packages[iscan];
                    break;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Not much we can do right here, unfortunately
            }
        }
        // With one package, its entry is the name and it becomes the default package even when the
        // app has no icon.
        if (packageLabels.length == 1) {
            name = packageLabels[0];
            defaultPackageName = packages[0];
        } else {
            // When there are multiple packages running in a uid, use the
            // shared user label instead.
            for (String curPkg : packages) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(curPkg, 0);
                    // Zero means the package declares no shared user label.
                    if (packageInfo.sharedUserLabel != 0) {
                        CharSequence sharedUserLabel = packageManager.getText(curPkg,
                                packageInfo.sharedUserLabel, packageInfo.applicationInfo);
                        if (sharedUserLabel != null) {
                            name = sharedUserLabel.toString();
                            // The labelled package becomes the default only if it has an icon;
                            // otherwise any default from the first loop stays.
                            if (packageInfo.applicationInfo.icon != 0) {
                                defaultPackageName = curPkg;
                            }
                            break;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Not much we can do
                }
            }
        }

        // Save for cache
        String uidString = Integer.toString(uid);
        // The cache lives for the process and is shared by every instance; nothing here removes
        // entries.
        CachedLabel ncl = new CachedLabel();
        ncl.name = name;
        ncl.packageName = defaultPackageName;
        labelCache.put(uidString, ncl);
    }

    /**
     * Arguments are swapped so ascending sorts put the largest power first: with powers 5 and 2,
     * compare(2, 5) gives -1, so 5 sorts ahead.
     */
    @Override
    public int compareTo(BatteryUser batteryUser) {
        return Double.compare(batteryUser.power, power);
    }

    /**
     * Only the identity fields, power and percent are compared; the usage figures are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BatteryUser that = (BatteryUser) o;

        if (Double.compare(that.percent, percent) != 0) return false;
        if (Double.compare(that.power, power) != 0) return false;
        if (uid != that.uid) return false;
        if (defaultPackageName != null ? !defaultPackageName.equals(that.defaultPackageName) : that.defaultPackageName != null)
            return false;
        if (drainType != that.drainType) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        return true;
    }

    /**
     * Uses the fields from equals except uid, so equal objects still hash alike; a null drainType
     * throws NullPointerException.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = name != null ? name.hashCode() : 0;
        temp = Double.doubleToLongBits(power);
        // Folds the 64-bit pattern of the double into an int by XOR-ing its high and low halves.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + drainType.hashCode();
        temp = Double.doubleToLongBits(percent);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (defaultPackageName != null ? defaultPackageName.hashCode() : 0);
        return result;
    }

    private String name;
    private int uid;
    private double power;
    private DrainType drainType;
    private double percent;
    private String defaultPackageName; // the key to get app info, such as
    // label and icon, from Package Manager

    // Stats are below

    private long usageTime;
    private long cpuTime;
    private long gpsTime;
    private long wifiRunningTime;
    private long cpuFgTime;
    private long wakeLockTime;
    /**
     * The setter stores the caller's map itself, so later changes to that map show through here.
     */
    private HashMap<String, Long> wakelockTimes;
    private long tcpBytesReceived;
    private long tcpBytesSent;
    private double noCoveragePercent;
    private long cpuUserTime;
    private long cpuSystemTime;
    /**
     * Stored by reference in the same way as the maps.
     */
    private long[][] cpuSpeedStepTimes;
    private HashMap<Integer, Long> sensorTime;
    private long fullWifiLockTime;
    private long scanWifiLockTime;
    private long wifiMulticastTime;
    private long audioOnTime;
    private long videoOnTime;
    private int wakeLockCount;
    private int starts;
    private int excessivePowerCounts;

    // Cache a map of UID -> Package labels.
    static final HashMap<String, CachedLabel> labelCache = new HashMap<>();

    // Single cached label.
    static final class CachedLabel {
        String name;
        String packageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Takes a boxed Double, so passing null throws NullPointerException when it is unboxed into
     * the primitive field.
     */
    public void setPower(Double power) {
        this.power = power;
    }

    /**
     * Always non-null, since it boxes the primitive field.
     */
    public Double getPower() {
        return power;
    }

    public void setDrainType(DrainType drainType) {
        this.drainType = drainType;
    }

    public DrainType getDrainType() {
        return drainType;
    }

    /**
     * Same unboxing rule as setPower: null throws.
     */
    public void setPercent(Double percent) {
        this.percent = percent;
    }

    public Double getPercent() {
        return percent;
    }

    public void setDefaultPackageName(String defaultPackageName) {
        this.defaultPackageName = defaultPackageName;
    }

    public String getDefaultPackageName() {
        return defaultPackageName;
    }

    public long getUsageTime() {
        return usageTime;
    }

    public void setUsageTime(long usageTimeMs) {
        this.usageTime = usageTimeMs;
    }

    public long getCpuTime() {
        return cpuTime;
    }

    public void setCpuTime(long cpuTimeMs) {
        this.cpuTime = cpuTimeMs;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTimeMs) {
        this.gpsTime = gpsTimeMs;
    }

    public long getWifiRunningTime() {
        return wifiRunningTime;
    }

    public void setWifiRunningTime(long wifiRunningTimeMs) {
        this.wifiRunningTime = wifiRunningTimeMs;
    }

    public long getCpuFgTime() {
        return cpuFgTime;
    }

    public void setCpuFgTime(long cpuFgTimeMs) {
        this.cpuFgTime = cpuFgTimeMs;
    }

    public long getWakeLockTime() {
        return wakeLockTime;
    }

    public void setWakeLockTime(long wakeLockTimeMs) {
        this.wakeLockTime = wakeLockTimeMs;
    }

    public HashMap<String, Long> getWakelockTimes() {
        return wakelockTimes;
    }

    public void setWakelockTimes(HashMap<String, Long> wakelockTimes) {
        this.wakelockTimes = wakelockTimes;
    }

    public long getTcpBytesReceived() {
        return tcpBytesReceived;
    }

    public void setTcpBytesReceived(long tcpBytesReceived) {
        this.tcpBytesReceived = tcpBytesReceived;
    }

    public long getTcpBytesSent() {
        return tcpBytesSent;
    }

    public void setTcpBytesSent(long tcpBytesSent) {
        this.tcpBytesSent = tcpBytesSent;
    }

    public double getNoCoveragePercent() {
        return noCoveragePercent;
    }

    public void setNoCoveragePercent(double noCoveragePercent) {
        this.noCoveragePercent = noCoveragePercent;
    }

    public long getCpuUserTime() {
        return cpuUserTime;
    }

    public void setCpuUserTime(long cpuUserTimeMs) {
        this.cpuUserTime = cpuUserTimeMs;
    }

    public long getCpuSystemTime() {
        return cpuSystemTime;
    }

    public void setCpuSystemTime(long cpuSystemTimeMs) {
        this.cpuSystemTime = cpuSystemTimeMs;
    }

    public long[][] getCpuSpeedStepTimes() {
        return cpuSpeedStepTimes;
    }

    public void setCpuSpeedStepTimes(long[][] cpuSpeedStepTimes) {
        this.cpuSpeedStepTimes = cpuSpeedStepTimes;
    }

    public HashMap<Integer, Long> getSensorTime() {
        return sensorTime;
    }

    public void setSensorTime(HashMap<Integer, Long> sensorTime) {
        this.sensorTime = sensorTime;
    }

    public long getScanWifiLockTime() {
        return scanWifiLockTime;
    }

    public void setScanWifiLockTime(long scanWifiLockTimeMs) {
        this.scanWifiLockTime = scanWifiLockTimeMs;
    }

    public long getFullWifiLockTime() {
        return fullWifiLockTime;
    }

    public void setFullWifiLockTime(long fullWifiLockTimeMs) {
        this.fullWifiLockTime = fullWifiLockTimeMs;
    }

    public long getWifiMulticastTime() {
        return wifiMulticastTime;
    }

    public void setWifiMulticastTime(long wifiMulticastTimeMs) {
        this.wifiMulticastTime = wifiMulticastTimeMs;
    }

    public long getAudioOnTime() {
        return audioOnTime;
    }

    public void setAudioOnTime(long audioOnTimeMs) {
        this.audioOnTime = audioOnTimeMs;
    }

    public long getVideoOnTime() {
        return videoOnTime;
    }

    public void setVideoOnTime(long videoOnTimeMs) {
        this.videoOnTime = videoOnTimeMs;
    }

    public int getWakeLockCount() {
        return wakeLockCount;
    }

    public void setWakeLockCount(int wakeLockCount) {
        this.wakeLockCount = wakeLockCount;
    }

    public int getStarts() {
        return starts;
    }

    public void setStarts(int starts) {
        this.starts = starts;
    }

    public int getExcessivePowerCounts() {
        return excessivePowerCounts;
    }

    public void setExcessivePowerCounts(int excessivePowerCounts) {
        this.excessivePowerCounts = excessivePowerCounts;
    }
}
