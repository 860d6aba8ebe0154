package com.garvimex.diagnostic.data.proxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.ReflectionUtils;
import com.garvimex.alerts.data.proxy.AndroidProcessProxy;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;

/**
 * Battery stats proxy for Android SDK 21 (Lollipop)
 */
public class LollipopBatteryStatsProxy extends KitKatBatteryStatsProxy { 

	/** Flag: dump only unplugged data. Init by reflection at construct time. */
	private int dumpUnpluggedOnlyFlag = 1;

	/**
	 * Constructor. Funnels all constructors through here.
	 * @param context Application context.
	 * @throws ClassNotFoundException  If the proxied class is not found. 
	 */
	protected LollipopBatteryStatsProxy(Context context) throws ClassNotFoundException {
		// The network stat constants are read right after the superclass setup, so they replace
		// any values the superclass assigned before any stats call uses them.
		super(context);
		setUpLollipopStats();
	}

	/**
	 * The setup both constructors run after the superclass's.
	 */
	private void setUpLollipopStats() {
		loadStatFieldValues();
		
		// A missing noteScreenStateLocked is reported but does not fail construction; the screen
		// on and off calls then go through callSafely.
		try {
			registerMethod("noteScreenStateLocked", Integer.TYPE);
		} catch (NoSuchMethodException e) {
		    BugTracker.report("Could not find method addNoteScreenStateLocked through reflection", e);
		}
		
		// This is a virtual call made from the constructor, so a subclass override runs before the
		// subclass's own constructor body.
		setDumpFlagValues();	
	}

	/**
	 * Constructor.
	 * @param context Application context.
	 * @param _statsImpl The raw BatteryStatsImpl object to be proxied.
	 * @throws ClassNotFoundException  If the proxied class is not found. 
	 */
	protected LollipopBatteryStatsProxy(Context context, Parcel _statsImpl) throws ClassNotFoundException {
		// This path runs loadStatFieldValues, the noteScreenStateLocked registration and
		// setDumpFlagValues, as the single-argument constructor does.
		super(context, _statsImpl);
		setUpLollipopStats();
	}	

	/**
	 * Gets and saves the dump flag constant from the proxied class by using reflection
	 */
	public void setDumpFlagValues() {
		// If the constant cannot be read, the field keeps its initial value of 1.
		try {
			dumpUnpluggedOnlyFlag = (Integer) ReflectionUtils.getStaticField(proxiedClass, "DUMP_UNPLUGGED_ONLY");
        } catch (Exception e) {
        	// use the default values for debug flags
        	BugTracker.report("using default dump flag values", e);
        }
	}
	
	/**
	 * Constructor.
	 * @param context Application context.
	 * @param statsFile File from which to load the battery stats data.
	 * @throws ClassNotFoundException If the proxied class is not found. 
	 */
	protected LollipopBatteryStatsProxy(Context context, File statsFile) throws ClassNotFoundException {

		// Chaining to the single-argument constructor registers the methods and constants before
		// statsImpl is created from the file.
		this(context);

		// If construction fails, the error is reported and statsImpl keeps whatever value the
		// superclass gave it.
		try {
			Constructor<?> proxiedConstructor = proxiedClass.getConstructor(File.class, Handler.class);
			statsImpl = proxiedConstructor.newInstance(
					new Object[] { statsFile, new Handler() });
		} catch (Exception e) {
			BugTracker.report("Error calling BatteryStatsImpl(\"" + statsFile + "/batterystats.bin\")", e);
		}		
	}

	/**
	 * Gets and saves the network activity type constants from the proxied class by using reflection
	 */
	@Override
	protected final void loadStatFieldValues() {
		// All four reads share one try block, so a failure part way through leaves the earlier
		// values updated and the later ones at their defaults.
		try{
			this.mobileRxStat = (Integer) ReflectionUtils.getStaticField(proxiedClass, "NETWORK_MOBILE_RX_DATA");
			this.mobileTxStat = (Integer) ReflectionUtils.getStaticField(proxiedClass, "NETWORK_MOBILE_TX_DATA");
			this.wifiRxStat = (Integer) ReflectionUtils.getStaticField(proxiedClass, "NETWORK_WIFI_RX_DATA");
			this.wifiTxStat = (Integer) ReflectionUtils.getStaticField(proxiedClass, "NETWORK_WIFI_TX_DATA");
		} catch (Exception ex) {
			// use the default values for network activity types
			BugTracker.report("using default network activity type values", ex);
		}
	}

    /**
     * Registers the dumpLocked method with reflection.
     * @throws NoSuchMethodException
     */
	@Override
	protected final void registerDumpLocked() throws NoSuchMethodException {
		// The signature is Context, PrintWriter, int, int, long; dumpLocked below passes its
		// arguments in this order.
		registerMethod("dumpLocked", new Class[] {Context.class, PrintWriter.class, int.class, int.class, long.class});		
	}
	
    /**
     * Executes the call to dumpLocked(Context, PrintWriter, int, int, long)
     * @param pw Working PrintWriter.
     * @param dumpUnplugged Whether to dump only unplugged data.
     * @param level Passed through as the fourth argument of dumpLocked.
     */
	@Override
	public void dumpLocked(PrintWriter pw, boolean dumpUnplugged, int level) {
		// Passing 0 requests no flags; otherwise the value read by reflection is used, or 1 if
		// that read failed.
		int flags = dumpUnplugged ? dumpUnpluggedOnlyFlag : 0;
		// The trailing 0 is boxed to an Integer, not a Long, by autoboxing.
		callSafely("dumpLocked", statsImpl, context, pw, flags, level, 0);	
	}	
	
	/**
	 * Registers getProcessStatsLocked method with reflection
	 * @throws NoSuchMethodException Method does not exist (API change)
	 */
	@Override
	protected final void registerProcessStatsByUid() throws NoSuchMethodException
	{
		// The method is stored under the key "getProcessStatsLocked12" but invoked below as
		// "getProcessStatsLocked".
		registerNamedMethod("getProcessStatsLocked12", "getProcessStatsLocked", int.class, String.class);				
	}
	
    /**
     * Executes the call to getProcessStatsLocked().
     * @param name The name of the process. 
     * @param pid The pid of the process.
     * @return Object representing a ProcessStats.
     */
	@Override
	public Object getProcessStatsLocked(String name, int pid) {
		try
		{
			// The uid comes from the pid because this signature takes a uid and a process name.
			int uid = AndroidProcessProxy.getUidForPid(pid);
			return invoke("getProcessStatsLocked", statsImpl, uid, name);
		}
		catch (Exception ex)
		{
			BugTracker.report("Failed to call getProcessStatsLocked(name, pid) on BatteryStatsImpl", ex);
		}
		// Returns null when the uid lookup or the reflective call throws.
		return null;
	}	
	
    /**
     * Registers getNetworkActivityCount with reflection
     * @throws NoSuchMethodException Method does not exist (API change)
     */
	@Override
	protected final void addGetNetworkActivityCountMethod() throws NoSuchMethodException {
		registerMethod("getNetworkActivityBytes", int.class, int.class);		
	}

	/**
	 * Executes the call to getNetworkActivityCount().
	 * @param type the type of activity.
	 * @param which mode
	 * @return The number of bytes during the specified mode.
	 */
	@Override
	public long getNetworkActivityCount(int type, int which) {
		// Stays 0 if the call throws, including when a null result fails to unbox.
		long value = 0;
		try
		{
			value = (Long)invoke("getNetworkActivityBytes", statsImpl, type, which);
		}
		catch (Exception ex)
		{
			BugTracker.report("Failed to call getNetworkActivityCount on BatteryStatsImpl", ex);
		}
		return value;
	}		
			
	/**
     * Registers getRadioDataUptime with reflection
	 * @throws NoSuchMethodException  Method does not exist (API change).
	 */
	@Override
	protected final void registerRadioDataUptime() throws NoSuchMethodException {
		registerMethod("getMobileRadioActiveTime", long.class, int.class);
	}
	
	/**
	 * Executes the call to getRadioDataUpTime() which is the total time the radio was on.
	 * 
	 * @return The device uptime in mS
	 */
	@Override
	public long getRadioDataUptime() {	
		// The current elapsed realtime and the since-charged stats type are passed as the two
		// arguments.
		return callLong("getMobileRadioActiveTime", statsImpl, Long.valueOf(SystemClock.elapsedRealtime() * 1000), Integer.valueOf(BatteryStatsType.STATS_SINCE_CHARGED.getValue()));
	}	
	
	/**
	 * Registers resetAllStatsLocked with reflection
	 * @throws NoSuchMethodException Method does not exist (API change).
	 */
	@Override
	protected final void registerResetAllStatsLocked() throws NoSuchMethodException {
		registerMethod("resetAllStatsCmdLocked");
	}
	
	/**
	 * Executes the call to resetAllStatsLocked().
	 */
	@Override
	public void resetAllStatsLocked() {
		callSafely("resetAllStatsCmdLocked", statsImpl);	
	}
	
    /**
     * No-op: screen on is reported through noteScreenStateLocked.
     * @throws NoSuchMethodException  Method does not exist (API change).
     */
	@Override
	protected final void registerScreenOnLocked() throws NoSuchMethodException {
		// Overridden to no-op this since we use noteScreenStateLocked
	}
	
	/**
	 * Reports screen on through noteScreenStateLocked.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void noteScreenOnLocked() {
		// Reports screen on with state value 2, matching the int parameter registered in the
		// constructor.
		callSafely("noteScreenStateLocked", statsImpl, Integer.valueOf(2));
	}
	
	/**
	 * No-op: screen off is reported through noteScreenStateLocked.
     * @throws NoSuchMethodException  Method does not exist (API change).
	 */
	@Override
	protected final void registerScreenOffLocked() throws NoSuchMethodException {
		// Overridden to no-op this since we use noteScreenStateLocked
	}
	
	/**
	 * Reports screen off through noteScreenStateLocked.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void noteScreenOffLocked() {
		// Reports screen off with state value 1.
		callSafely("noteScreenStateLocked", statsImpl, Integer.valueOf(1));
	}
	
	/**
	 * No-op: the two-argument getProcessStatsLocked is registered instead.
	 * @throws NoSuchMethodException Method does not exist (API change).
	 */
	@Override
	protected final void registerProcessStatsByName() throws NoSuchMethodException
	{
		// Overridden to no-op this since we use getProcessStatsLocked (name, pid)
	}	
}
