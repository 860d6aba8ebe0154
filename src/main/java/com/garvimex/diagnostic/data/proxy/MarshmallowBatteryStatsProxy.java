package com.garvimex.diagnostic.data.proxy;

import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcel;

import com.garnenex.common.util.BugTracker;
import com.garvimex.base.helper.AndroidVersion;

import java.io.File;
import java.lang.reflect.Constructor;

/**
 * Battery stats proxy for Android SDK 23 (Marshmallow)
 */
public class MarshmallowBatteryStatsProxy extends LollipopBatteryStatsProxy { 
	/**
	 * Constructor. Funnels all constructors through here.
	 * @param context Application context.
	 * @throws ClassNotFoundException  If the proxied class is not found. 
	 */
	protected MarshmallowBatteryStatsProxy(Context context) throws ClassNotFoundException {
		// All of the Lollipop setup runs, including the overridable setDumpFlagValues hook, which
		// does nothing in this class.
		super(context);
	}

	/**
	 * Constructor.
	 * @param context Application context.
	 * @param _statsImpl The raw BatteryStatsImpl object to be proxied.
	 * @throws ClassNotFoundException  If the proxied class is not found. 
	 */
	protected MarshmallowBatteryStatsProxy(Context context, Parcel _statsImpl) throws ClassNotFoundException {
		super(context, _statsImpl);
	}	

	/**
	 * Constructor.
	 * @param context Application context.
	 * @param statsFile File from which to load the battery stats data.
	 * @throws ClassNotFoundException If the proxied class is not found. 
	 */
	protected MarshmallowBatteryStatsProxy(Context context, File statsFile) throws ClassNotFoundException {

		this(context);

		try {
			// This constructor takes a third argument of the nested ExternalStatsSync type, which
			// has to be loaded by name.
			Class<?> syncClass = classLoader.loadClass("com.android.internal.os.BatteryStatsImpl$ExternalStatsSync");
			Constructor<?> proxiedConstructor = proxiedClass.getConstructor(File.class, Handler.class, syncClass);
			// Passes null for the ExternalStatsSync argument.
			statsImpl = proxiedConstructor.newInstance(
					new Object[] { statsFile, new Handler(), null });
		} catch (Exception e) {
			BugTracker.report("Error calling BatteryStatsImpl(\"" + statsFile + "/batterystats.bin\")", e);
		}		
	}

	/**
	 * Because of this override the dump flag keeps its default of 1.
	 */
	@Override
	public void setDumpFlagValues() {
		// Overridden to do no operation
	}	
	
    /** 
     *  Registers startAddingCpuLocked method with reflection.
	 * @throws NoSuchMethodException Method does not exist (API change).
     */	
	@Override
	protected final void registerStartAddingCpuLocked() throws NoSuchMethodException {
		registerMethod("startAddingCpuLocked");		
	}
	
	/** 
	 * No-op override of startAddingCpuLocked().
	 * @return Always 0.
	 */
	@Override
	public int startAddingCpuLocked() {
		// Returns 0 without calling the registered method.
		return 0;
	}	
	
	/** 
     * Registers finishAddingCpuLocked method with reflection
	 * @throws NoSuchMethodException: Method does not exist (API change).
     */
	@Override
	protected final void registerFinishAddingCpuLocked() throws NoSuchMethodException {
		registerMethod("finishAddingCpuLocked", int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class);
	}	
	/**
	 * Executes the call to finishAddingCpuLocked() to get cpu stats.
	 * Only the user and kernel times are passed on; the six /proc/stat values are passed as 0.
	 * @param perc:  Not used.
	 * @param totalUTime:  Time spent in user mode.
	 * @param totalSTime:  Time spent in kernel mode.
	 * @param speedTimes:  Not used.
	 */
	@Override
	public void finishAddingCpuLocked(int perc, int totalUTime, int totalSTime, long[] speedTimes) 
	{
		// The two times fill the first two of the eight int parameters; the other six are passed
		// as 0, and perc and speedTimes are dropped.
		callSafely("finishAddingCpuLocked", statsImpl, totalUTime, totalSTime, 0, 0, 0, 0, 0, 0);
	}

	/**
	 * Registers the getNumSpeedSteps method with reflection, if the method exists.
	 */	
	@Override
	protected void registerNumSpeedSteps() throws NoSuchMethodException
	{
		super.registerNumSpeedSteps();
	}
	
	/**
	 * Sets the number of Cpu speed steps, as reported by com.android.internal.os.BatteryStats, using reflection
	 */
	@Override
	public void setNumSpeedSteps(int value) {
		super.setNumSpeedSteps(value);
	}

	/** 
     *  Registers setBatteryStateLocked method with reflection with 6 params.
	 * @throws NoSuchMethodException Method does not exist (API change).
     */
	@Override
	public void addSetBatteryStateMethod() throws NoSuchMethodException 
	{
		registerMethod("setBatteryStateLocked", int.class, int.class, int.class, int.class, int.class, int.class);
	}	
	/** 
	 * Executes the call to setBatteryState().
	 * @param intent The intent to process.
	 */
	@Override
	public void setBatteryState(Intent intent) 
	{
		BatteryStatsIntentData intentData = new BatteryStatsIntentData(intent, new AndroidVersion());
		// The argument order must match the six int parameters registered in
		// addSetBatteryStateMethod.
		callSafely("setBatteryStateLocked", statsImpl, intentData.status, intentData.health, intentData.plugType, intentData.level, intentData.temp, intentData.volt);
	}	

	/**
	 * The Bluetooth registrations and calls below are no-ops; the getters return 0.
	 */
	@Override
    protected final void registerBluetoothOnTime() throws NoSuchMethodException
    {
    	// Overridden as a no-op
    }
    
    /**
     * Gets the time Bluetooth has been turned on.
     * @return Always 0.
     */
	@Override
    public long getBluetoothOnTime(Long uptime, BatteryStatsType type) 
    {
		// Overridden as a no-op
		return 0;
    }	
	
	@Override
	protected final void registerBtHeadset() throws NoSuchMethodException
	{
		// Overridden as a no-op
	}	
	 
	@Override
	public void setBtHeadset(BluetoothHeadset headset) 
	{
		// Overridden as a no-op
	}	
	
	@Override
	protected final void registerBluetoothOnLocked() throws NoSuchMethodException
	{
		// Overridden as a no-op
	}
	
	@Override
	public void noteBluetoothOnLocked() 
	{
		// Overridden as a no-op
	}	
	
	@Override
	protected final void registerBluetoothOffLocked() throws NoSuchMethodException
	{
		// Overridden as a no-op
	}

	@Override
	public void noteBluetoothOffLocked() 
	{
		// Overridden as a no-op
	}	

	@Override
	protected final void registerBluetoothPingCount() throws NoSuchMethodException {
		// Overridden as a no-op
	}

	/**
	 * Gets the number of Bluetooth pings that have been sent. 
	 * @return Always 0.
	 */
	@Override 
	public int getBluetoothPingCount() {
		return 0;
	}
}
