package com.garvimex.diagnostic.data.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.garvimex.base.helper.AndroidVersion;

import java.io.File;

/**
 * Battery stats proxy for Android Nougat
 */
public class NougatBatteryStatsProxy extends MarshmallowMR1BatteryStatsProxy {

	/**
	 * Constructor. Funnels all constructors through here.
	 * @param context Application context.
	 * @throws ClassNotFoundException  If the proxied class is not found. 
	 */
	protected NougatBatteryStatsProxy(Context context) throws ClassNotFoundException {
		super(context);
	}

	/**
	 * Constructor.
	 * @param context Application context.
	 * @param _statsImpl The raw BatteryStatsImpl object to be proxied.
	 * @throws ClassNotFoundException  If the proxied class is not found. 
	 */
	protected NougatBatteryStatsProxy(Context context, Parcel _statsImpl) throws ClassNotFoundException {
		super(context, _statsImpl);
	}	

	/**
	 * Constructor.
	 * @param context Application context.
	 * @param statsFile File from which to load the battery stats data.
	 * @throws ClassNotFoundException If the proxied class is not found. 
	 */
	protected NougatBatteryStatsProxy(Context context, File statsFile) throws ClassNotFoundException {
		super(context, statsFile);
	}
	
	/**
	 * Overriding the registerNumSpeedSteps method with an empty method so no operation is done.
	 */	
	@Override
	protected final void registerNumSpeedSteps() throws NoSuchMethodException
	{
		return;
	}
	
	/**
	 * An empty method, so the inherited setter is skipped.
	 */
	@Override
	public void setNumSpeedSteps(int value)  {
		return;
	}
	/** 
     *  Registers setBatteryStateLocked method with reflection with 7 params.
	 * @throws NoSuchMethodException Method does not exist (API change).
     */
	@Override
	public void addSetBatteryStateMethod() throws NoSuchMethodException 
	{
		// Seven ints: the six used by Marshmallow plus the charge value.
		registerMethod("setBatteryStateLocked", int.class, int.class, int.class, int.class, int.class, int.class, int.class);
	}
	/** 
	 * Executes the call to setBatteryState().
	 * @param intent The intent to process.
	 */
	@Override
	public void setBatteryState(Intent intent) 
	{
		BatteryStatsIntentData intentData = new BatteryStatsIntentData(intent, new AndroidVersion());
		// chargeUAh is passed last, as the seventh int.
		callSafely("setBatteryStateLocked", statsImpl, intentData.status, intentData.health, intentData.plugType, intentData.level, intentData.temp, intentData.volt, intentData.chargeUAh);
	}	
}
