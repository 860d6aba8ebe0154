/*
 * Wraps the hidden BatteryStatsImpl class through reflection. The protected constructor registers
 * each method to be called, and the public constructors then build the wrapped instance,
 * statsImpl, from a stats file or a Parcel. Each public wrapper forwards to statsImpl by the name
 * it was registered under, turning BatteryStatsType values into the int the hidden signatures
 * take. The registry, methodCache, is static, so all instances share it. A dynamic Proxy bridges
 * callbacks from the hidden class to a BatteryCallback, and toByteArray writes the wrapped
 * instance out as Parcel bytes.
 */
package com.garvimex.diagnostic.data.proxy;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.SignalStrength;
import android.util.SparseArray;

import com.garnenex.common.util.BugTracker;
import com.garvimex.base.helper.AndroidVersion;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Reflection-based proxy for the hidden com.android.internal.os.BatteryStatsImpl class.
 */
public class BatteryStatsProxy extends ProxyBase {
    /**
     * Joined onto the directory given to the File constructor; for a File named stats, the path
     * opened is stats/batterystats.bin.
     */
    public static final String BATTERY_STATS_FILE = "batterystats.bin";

    /**
     * Data connection type 0; the summing getPhoneDataConnectionTime starts its loop after this
     * value.
     */
    public static final int DATA_CONNECTION_NONE = 0;

    /**
     * App-side counterpart of the hidden BatteryStatsImpl$BatteryCallback; setCallback wraps an
     * implementation in a dynamic proxy so the hidden class can call it.
     */
    public interface BatteryCallback {
        public void batteryNeedsCpuUpdate();

        public void batteryPowerChanged(boolean onBattery);
    }

    public static final int WAKE_TYPE_PARTIAL = 0;
    public static final int WAKE_TYPE_FULL = 1;
    public static final int WAKE_TYPE_WINDOW = 2;

    /**
     * Brightness bins run from 0 to 4, which is why NUM_SCREEN_BRIGHTNESS_BINS is 5; a bin is the
     * first argument to getScreenBrightnessTime.
     */
    public static final int SCREEN_BRIGHTNESS_DARK = 0;
    public static final int SCREEN_BRIGHTNESS_DIM = 1;
    public static final int SCREEN_BRIGHTNESS_MEDIUM = 2;
    public static final int SCREEN_BRIGHTNESS_LIGHT = 3;
    public static final int SCREEN_BRIGHTNESS_BRIGHT = 4;

    public static final int NUM_SCREEN_BRIGHTNESS_BINS = 5;

    /**
     * Signal strength bins 0 to 4, counted by NUM_SIGNAL_STRENGTH_BINS, are the strengthBin
     * argument of getPhoneSignalStrengthTime.
     */
    public static final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0;
    public static final int SIGNAL_STRENGTH_POOR = 1;
    public static final int SIGNAL_STRENGTH_MODERATE = 2;
    public static final int SIGNAL_STRENGTH_GOOD = 3;
    public static final int SIGNAL_STRENGTH_GREAT = 4;


    public static final int NUM_SIGNAL_STRENGTH_BINS = 5;

    /**
     * Static, so registrations from every constructor call go into the one map handed to
     * ProxyBase.
     */
    private static HashMap<String, Method> methodCache = new HashMap<String, Method>();
    /**
     * Loaded in the constructor, because it is both the parameter type of the hidden setCallback
     * and the interface the callback proxy implements.
     */
    private Class batteryCallbackClass;

    /**
     * Target of every forwarded call. It stays null when only the protected constructor runs or
     * when building from a file or Parcel fails.
     */
    protected Object statsImpl = null;

    /**
     * -1 means not yet read; any value of 0 or more is kept for the life of this instance.
     */
    private int cachedNumDataConnectionTypes = -1;

    public int getNumDataConnectionTypes() {
        // Read once by reflection. On failure the error is reported and 0 is cached, so later
        // calls don't retry, the summing loop adds nothing, and the range check admits only type
        // 0.
        if (cachedNumDataConnectionTypes < 0) {
            try {
                Field field = proxiedClass.getField("NUM_DATA_CONNECTION_TYPES");

                // getInt(null) reads the public static field without an instance.
                cachedNumDataConnectionTypes = field.getInt(null);
            } catch (Exception e) {
                BugTracker.report("NUM_DATA_CONNECTION_TYPES constant not found!", e);
                cachedNumDataConnectionTypes = 0;
            }
        }
        return cachedNumDataConnectionTypes;
    }

    /**
     * Loads the proxied BatteryStatsImpl class and registers its methods.
     */
    @SuppressLint("PrivateApi") protected BatteryStatsProxy(Context context) throws ClassNotFoundException {
        // A ClassNotFoundException from super is outside the try below, so it propagates to the
        // caller instead of being reported.
        super(context, "com.android.internal.os.BatteryStatsImpl", methodCache);

        try {
            // Registered with or without the BATTERY_STATS permission: the system's stats (held)
            // and BatteryStatsService's own (missing) are both read through these methods.

            batteryCallbackClass = classLoader.loadClass("com.android.internal.os.BatteryStatsImpl$BatteryCallback");

            // setCallback's only parameter is the hidden callback interface, so that class has to
            // be loaded first.
            registerMethod("setCallback", new Class[] { batteryCallbackClass });

            // The register hooks called here are protected, so a subclass can override one to
            // register another signature while this sequence stays the same.
            registerMobileTcpBytesReceived();
            registerMobileTcpBytesSent();
            registerTotalTcpBytesReceived();
            registerTotalTcpBytesSent();
            registerMethod("getUidStats");
            registerMethod("getKernelWakelockStats");
            registerRadioDataUptime();

            registerMethod("getBatteryRealtime", new Class[] { long.class });
            registerMethod("computeBatteryRealtime", new Class[] { long.class, int.class });
            registerMethod("computeRealtime", new Class[] { long.class, int.class });
            registerMethod("computeBatteryUptime", new Class[] { long.class, int.class });
            registerMethod("computeUptime", new Class[] { long.class, int.class });
            registerMethod("getScreenOnTime", new Class[] { long.class, int.class });
            registerMethod("getScreenBrightnessTime", new Class[] { int.class, long.class, int.class });
            registerMethod("getWifiOnTime", new Class[] { long.class, int.class });
            registerMethod("getGlobalWifiRunningTime", new Class[] { long.class, int.class });
            registerMethod("getPhoneOnTime", new Class[] { long.class, int.class });

            registerBluetoothOnTime();
            registerMethod("getPhoneSignalStrengthTime", new Class[] { int.class, long.class, int.class });
            registerMethod("getPhoneSignalScanningTime", new Class[] { long.class, int.class });

            registerBluetoothPingCount();
            registerMethod("getPhoneDataConnectionTime", new Class[] { int.class, long.class, int.class });

            registerScreenOnLocked();

            registerScreenOffLocked();

            addSetBatteryStateMethod();

            registerMethod("shutdownLocked");
            registerMethod("writeAsyncLocked");
            registerMethod("writeSyncLocked");

            registerMethod("notePhoneOnLocked");
            registerMethod("notePhoneOffLocked");
            registerMethod("notePhoneStateLocked", new Class[] { int.class, int.class });
            registerMethod("notePhoneSignalStrengthLocked", new Class[] { SignalStrength.class });
            registerMethod("notePhoneDataConnectionStateLocked", new Class[] { int.class, boolean.class });
            registerBluetoothOnLocked();
            registerBluetoothOffLocked();
            registerBtHeadset();
            registerMethod("noteWifiOnLocked");
            registerMethod("noteWifiOffLocked");

            registerMethod("noteNetworkInterfaceTypeLocked", new Class[] { String.class, int.class });
            registerMethod("noteStartGpsLocked", new Class[] { int.class });
            registerMethod("noteStopGpsLocked", new Class[] { int.class });

            registerResetAllStatsLocked();
            registerDumpLocked();
            registerMethod("readLocked");
            registerMethod("getIsOnBattery");
            registerStartAddingCpuLocked();
            registerFinishAddingCpuLocked();
            registerProcessStatsByUid();
            registerProcessStatsByName();
            registerNumSpeedSteps();
        } catch (Exception e) {
            BugTracker.report("Error calling BatteryStatsImpl()", e);
        }
    }

    /**
     * Instantiates the proxied class from the batterystats file in the given directory.
     */
    public BatteryStatsProxy(Context context, File file) throws ClassNotFoundException {
        // Runs the registering constructor first, so the methods are in methodCache before
        // statsImpl exists.
        this(context);

        try {
            // Looks up the public constructor that takes a single String, the full file path.
            Constructor ctor = proxiedClass.getConstructor(String.class);

            // On any failure statsImpl stays null and the error is reported rather than thrown.
            statsImpl = ctor.newInstance(file + "/" + BATTERY_STATS_FILE);
        } catch (Exception e) {
            BugTracker.report("Error calling BatteryStatsImpl(\"" + file + "/" + BATTERY_STATS_FILE + "\")", e);
        }
    }

    public BatteryStatsProxy(Context context, Parcel in) throws ClassNotFoundException {
        this(context);
        try {
            // CREATOR is a public static field, so the argument passed to get is ignored.
            Field creator = proxiedClass.getField("CREATOR");
            Parcelable.Creator statsCreator = (Parcelable.Creator) creator.get(proxiedClass);

            // Reads from the Parcel's current data position; on failure statsImpl stays null.
            statsImpl = statsCreator.createFromParcel(in);
        } catch (Exception e) {
            BugTracker.report("Error calling BatteryStatsImpl(Parcel)", e);
        }
    }

    /**
     * Registers the single-int signature that the matching getter forwards to; the three other TCP
     * byte hooks follow the same pattern.
     */
    protected void registerMobileTcpBytesReceived() throws NoSuchMethodException {
        registerMethod("getMobileTcpBytesReceived", new Class[] { int.class });
    }

    /**
     * The boxed which is passed as the single int argument registered above.
     */
    public long getMobileTcpBytesReceived(Integer which) {
        return callLong("getMobileTcpBytesReceived", statsImpl, which);
    }

    protected void registerMobileTcpBytesSent() throws NoSuchMethodException {
        registerMethod("getMobileTcpBytesSent", new Class[] { int.class });
    }

    public long getMobileTcpBytesSent(Integer which) {
        return callLong("getMobileTcpBytesSent", statsImpl, which);
    }

    protected void registerTotalTcpBytesReceived() throws NoSuchMethodException {
        registerMethod("getTotalTcpBytesReceived", new Class[] { int.class });
    }

    public long getTotalTcpBytesReceived(Integer which) {
        return callLong("getTotalTcpBytesReceived", statsImpl, which);
    }

    protected void registerTotalTcpBytesSent() throws NoSuchMethodException {
        registerMethod("getTotalTcpBytesSent", new Class[] { int.class });
    }

    public long getTotalTcpBytesSent(Integer which) {
        return callLong("getTotalTcpBytesSent", statsImpl, which);
    }

    /**
     * The hidden method's result is cast unchecked; its element types aren't known at compile
     * time, hence the wildcard.
     */
    @SuppressWarnings("unchecked") public SparseArray<? extends Object> getUidStats() {
        return (SparseArray<? extends Object>) callSafely("getUidStats", statsImpl);
    }

    @SuppressWarnings("unchecked") public Map<String, ? extends Object> getKernelWakelockStats() {
        return (Map<String, ? extends Object>) callSafely("getKernelWakelockStats", statsImpl);
    }

    protected void registerRadioDataUptime() throws NoSuchMethodException {
        registerMethod("getRadioDataUptime");
    }

    public long getRadioDataUptime() {
        return callLong("getRadioDataUptime", statsImpl);
    }

    public long getBatteryRealtime(long x) {
        return callLong("getBatteryRealtime", statsImpl, x);
    }

    /**
     * which.getValue() supplies the int that the hidden signature expects after the time value x;
     * the compute and time getters below use the same pattern.
     */
    public long computeBatteryRealtime(long x, BatteryStatsType which) {
        return callLong("computeBatteryRealtime", statsImpl, x, which.getValue());
    }

    public long computeRealtime(long x, BatteryStatsType which) {
        return callLong("computeRealtime", statsImpl, x, which.getValue());
    }

    public long computeBatteryUptime(long x, BatteryStatsType which) {
        return callLong("computeBatteryUptime", statsImpl, x, which.getValue());
    }

    public long computeUptime(Long x, BatteryStatsType which) {
        return callLong("computeUptime", statsImpl, x, which.getValue());
    }

    public long getScreenOnTime(Long time, BatteryStatsType which) {
        return callLong("getScreenOnTime", statsImpl, time, which.getValue());
    }

    /**
     * Arguments follow the registered signature: bin, then time, then the which value.
     */
    public long getScreenBrightnessTime(int brightnessBin, Long time, BatteryStatsType which) {
        return callLong("getScreenBrightnessTime", statsImpl, brightnessBin, time, which.getValue());
    }

    public long getWifiOnTime(Long time, BatteryStatsType which) {
        return callLong("getWifiOnTime", statsImpl, time, which.getValue());
    }

    public long getGlobalWifiRunningTime(Long time, BatteryStatsType which) {
        return callLong("getGlobalWifiRunningTime", statsImpl, time, which.getValue());
    }

    public long getPhoneOnTime(Long time, BatteryStatsType which) {
        return callLong("getPhoneOnTime", statsImpl, time, which.getValue());
    }

    protected void registerBluetoothOnTime() throws NoSuchMethodException {
        registerMethod("getBluetoothOnTime", new Class[] { long.class, int.class });
    }

    public long getBluetoothOnTime(Long time, BatteryStatsType which) {
        return callLong("getBluetoothOnTime", statsImpl, time, which.getValue());
    }

    /**
     * strengthBin is one of the SIGNAL_STRENGTH_ values, 0 to 4.
     */
    public long getPhoneSignalStrengthTime(int strengthBin, Long time, BatteryStatsType which) {
        return callLong("getPhoneSignalStrengthTime", statsImpl, strengthBin, time, which.getValue());
    }

    public long getPhoneSignalScanningTime(Long time, BatteryStatsType which) {
        return callLong("getPhoneSignalScanningTime", statsImpl, time, which.getValue());
    }

    protected void registerBluetoothPingCount() throws NoSuchMethodException {
        registerMethod("getBluetoothPingCount");
    }

    public int getBluetoothPingCount() {
        return callInt(0, "getBluetoothPingCount", statsImpl);
    }

    /**
     * Rejects a negative dataType, or one greater than getNumDataConnectionTypes(), before
     * forwarding.
     */
    public long getPhoneDataConnectionTime(int dataType, Long time, BatteryStatsType which) {
        if (dataType < 0 || dataType > getNumDataConnectionTypes()) {
            throw new RuntimeException("Invalid data type parameter!");
        }
        return callLong("getPhoneDataConnectionTime", statsImpl, dataType, time, which.getValue());
    }

    /**
     * Sums the time over types 1 up to one below the count, leaving out DATA_CONNECTION_NONE. If
     * the count is 3, it adds types 1 and 2; if the count fell back to 0, it returns 0.
     */
    public long getPhoneDataConnectionTime(Long time, BatteryStatsType which) {
        long value = 0;
        for (int i = 1; i < getNumDataConnectionTypes(); i++) {
            value += callLong("getPhoneDataConnectionTime", statsImpl, i, time, which.getValue());
        }

        return value;
    }

    protected void registerScreenOnLocked() throws NoSuchMethodException {
        registerMethod("noteScreenOnLocked");
    }

    public void noteScreenOnLocked() {
        callSafely("noteScreenOnLocked", statsImpl);
    }

    protected void registerScreenOffLocked() throws NoSuchMethodException {
        registerMethod("noteScreenOffLocked");
    }

    public void noteScreenOffLocked() {
        callSafely("noteScreenOffLocked", statsImpl);
    }

    /**
     * Registers the setBatteryState method taking six int parameters.
     * 
     * @throws NoSuchMethodException
     */
    public void addSetBatteryStateMethod() throws NoSuchMethodException {

        // Six int parameters, in the order setBatteryState passes them: status, health, plug type,
        // level, temperature, voltage.
        registerMethod("setBatteryState", new Class[] { int.class, int.class, int.class, int.class, int.class, int.class });
    }

    public void setBatteryState(Intent batteryChanged) {
        // The Intent is parsed into BatteryStatsIntentData first, and then six of its fields are
        // forwarded; chargeUAh is not among them because the registered signature has six ints.
        BatteryStatsIntentData intentData = new BatteryStatsIntentData(batteryChanged, new AndroidVersion());
        callSafely("setBatteryState", statsImpl, intentData.status, intentData.health, intentData.plugType, intentData.level, intentData.temp, intentData.volt);
    }

    public void shutdownLocked() {
        callSafely("shutdownLocked", statsImpl);
    }

    public void writeAsyncLocked() {
        callSafely("writeAsyncLocked", statsImpl);
    }

    public void writeSyncLocked() {
        callSafely("writeSyncLocked", statsImpl);
    }

    public void notePhoneOnLocked() {
        callSafely("notePhoneOnLocked", statsImpl);
    }

    public void notePhoneOffLocked() {
        callSafely("notePhoneOffLocked", statsImpl);
    }

    public void notePhoneStateLocked(int state, int simState) {
        callSafely("notePhoneStateLocked", statsImpl, state, simState);
    }

    public void notePhoneSignalStrengthLocked(SignalStrength signalStrength) {
        callSafely("notePhoneSignalStrengthLocked", statsImpl, signalStrength);
    }

    public void notePhoneDataConnectionStateLocked(int dataType, boolean hasData) {
        callSafely("notePhoneDataConnectionStateLocked", statsImpl, dataType, hasData);
    }

    protected void registerBluetoothOnLocked() throws NoSuchMethodException {
        registerMethod("noteBluetoothOnLocked");
    }

    public void noteBluetoothOnLocked() {
        callSafely("noteBluetoothOnLocked", statsImpl);
    }

    protected void registerBluetoothOffLocked() throws NoSuchMethodException {
        registerMethod("noteBluetoothOffLocked");
    }

    public void noteBluetoothOffLocked() {
        callSafely("noteBluetoothOffLocked", statsImpl);
    }

    protected void registerBtHeadset() throws NoSuchMethodException {
        // The parameter type is the public BluetoothHeadset class, so setBtHeadset's argument
        // needs no reflection.
        registerMethod("setBtHeadset", new Class[] { BluetoothHeadset.class });
    }

    /**
     * Passes the headset on to BatteryStatsImpl.setBtHeadset.
     * 
     * @param headset
     *            a BluetoothHeadset.
     * @see android.bluetooth.BluetoothHeadset
     */
    public void setBtHeadset(BluetoothHeadset headset) {
        callSafely("setBtHeadset", statsImpl, headset);
    }

    public void noteWifiOnLocked() {
        callSafely("noteWifiOnLocked", statsImpl);
    }

    public void noteWifiOffLocked() {
        callSafely("noteWifiOffLocked", statsImpl);
    }

    public void noteNetworkInterfaceTypeLocked(String iface, int networkType) {
        callSafely("noteNetworkInterfaceTypeLocked", statsImpl, iface, networkType);
    }

    public void noteStartGpsLocked(int uid) {
        callSafely("noteStartGpsLocked", statsImpl, uid);
    }

    public void noteStopGpsLocked(int uid) {
        callSafely("noteStopGpsLocked", statsImpl, uid);
    }

    protected void registerResetAllStatsLocked() throws NoSuchMethodException {
        registerMethod("resetAllStatsLocked");
    }

    public void resetAllStatsLocked() {
        callSafely("resetAllStatsLocked", statsImpl);
    }

    protected void registerDumpLocked() throws NoSuchMethodException {
        registerMethod("dumpLocked", new Class[] { PrintWriter.class });
    }

    /**
     * Only pw is forwarded, because the registered dumpLocked signature takes a single
     * PrintWriter; filter and which are not passed on.
     */
    public void dumpLocked(PrintWriter pw, boolean filter, int which) {
        callSafely("dumpLocked", statsImpl, pw);
    }

    public void readLocked() {
        callSafely("readLocked", statsImpl);
    }

    /**
     * Builds a dynamic proxy of the hidden callback interface with that interface's own class
     * loader and hands it to the hidden setCallback. Any failure is reported, and no callback is
     * set.
     */
    public void setCallback(BatteryCallback cb) {
        Object proxy;
        try {
            proxy = Proxy.newProxyInstance(batteryCallbackClass.getClassLoader(), new Class[] { batteryCallbackClass }, new CallbackHandler(cb));

            invoke("setCallback", statsImpl, proxy);
        } catch (Exception e) {
            BugTracker.report("Error setting BatteryCallback", e);
        }
    }

    /**
     * Handler behind the callback proxy; it matches calls by method name alone.
     */
    final class CallbackHandler implements InvocationHandler {

        BatteryCallback cb;

        public CallbackHandler(BatteryCallback cb) {
            this.cb = cb;
        }

        @Override
        public final Object invoke(Object proxy, Method method, Object[] arguments) throws Throwable {

            // pass through BatteryCallback interface methods to the real
            // implementation

            if (method.getName().equals("batteryNeedsCpuUpdate")) {
                cb.batteryNeedsCpuUpdate();
            }

            else if (method.getName().equals("batteryPowerChanged")) {
                // The hidden interface passes a boolean, which arrives boxed as arguments[0].
                cb.batteryPowerChanged((Boolean) arguments[0]);
            }

            // Both callbacks return void, so null is returned; a call to any other method does
            // nothing and also returns null.
            return null;
        }
    }

    public boolean getIsOnBattery() {
        // The Object that callSafely returns is cast to Boolean and unboxed to boolean here.
        return (Boolean) callSafely("getIsOnBattery", statsImpl);
    }

    protected void registerStartAddingCpuLocked() throws NoSuchMethodException {
        registerMethod("startAddingCpuLocked");
    }

    public int startAddingCpuLocked() {
        return callInt(0, "startAddingCpuLocked", statsImpl);
    }

    protected void registerFinishAddingCpuLocked() throws NoSuchMethodException {
        // Registered with three ints and a long array, the order finishAddingCpuLocked passes its
        // arguments in.
        registerMethod("finishAddingCpuLocked", new Class[] { int.class, int.class, int.class, long[].class });
    }

    public void finishAddingCpuLocked(int totalUTime, int totalSTime, int statUserTime, long[] cpuSpeedTimes) {
        callSafely("finishAddingCpuLocked", statsImpl, totalUTime, totalSTime, statUserTime, cpuSpeedTimes);
    }

    protected void registerProcessStatsByUid() throws NoSuchMethodException {
        // this is an overloaded method, so each overload is registered
        // manually under its own key.
        registerNamedMethod("getProcessStatsLocked12", "getProcessStatsLocked", new Class[] { int.class, String.class });
    }

    /**
     * Calls invoke inside its own try, so any failure is reported and null is returned to the
     * caller.
     */
    public Object getProcessStatsLocked(int uid, String name) {
        try {
            return invoke("getProcessStatsLocked1", statsImpl, uid, name);
        } catch (Exception e) {
            BugTracker.report("Failed to call getProcessStatsLocked(uid, name) on BatteryStatsImpl", e);
            return null;
        }
    }

    protected void registerProcessStatsByName() throws NoSuchMethodException {
        // this is an overloaded method, so each overload is registered
        // manually under its own key.
        registerNamedMethod("getProcessStatsLocked22", "getProcessStatsLocked", new Class[] { String.class, int.class });
    }

    /**
     * The overload taking a name and then a pid; failures likewise give null.
     */
    public Object getProcessStatsLocked(String name, int pid) {
        try {
            return invoke("getProcessStatsLocked2", statsImpl, name, pid);
        } catch (Exception e) {
            BugTracker.report("Failed to call getProcessStatsLocked(name, pid) on BatteryStatsImpl", e);
            return null;
        }
    }

    protected void registerNumSpeedSteps() throws NoSuchMethodException {
        registerMethod("setNumSpeedSteps", new Class[] { int.class });
    }

    /**
     * The count is forwarded as the single int registered in registerNumSpeedSteps.
     */
    public void setNumSpeedSteps(int numSpeedSteps) {
        callSafely("setNumSpeedSteps", statsImpl, numSpeedSteps);
    }

    /**
     * Serializes the wrapped instance through its own writeToParcel with flags 0 and returns the
     * Parcel's marshalled bytes; statsImpl has to be non-null here because it is cast and called
     * directly.
     */
    public byte[] toByteArray() {
        // call BatteryStatsImpl.writeToParcel()
        Parcel out = Parcel.obtain();
        ((Parcelable) statsImpl).writeToParcel(out, 0);

        return out.marshall();
    }
}
