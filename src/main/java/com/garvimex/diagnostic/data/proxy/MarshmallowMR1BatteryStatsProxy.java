package com.garvimex.diagnostic.data.proxy;

import android.content.Context;
import android.os.Parcel;

import java.io.File;

/**
 * Battery stats proxy for Android Marshmallow MR1
 */
public class MarshmallowMR1BatteryStatsProxy extends MarshmallowBatteryStatsProxy {
 
	/**
	 * Constructor. Funnels all constructors through here.
	 * @param context Application context.
	 * @throws ClassNotFoundException  If the proxied class is not found. 
	 */
	protected MarshmallowMR1BatteryStatsProxy(Context context) throws ClassNotFoundException {
		super(context);
	}

	/**
	 * Constructor.
	 * @param context Application context.
	 * @param _statsImpl The raw BatteryStatsImpl object to be proxied.
	 * @throws ClassNotFoundException  If the proxied class is not found. 
	 */
	protected MarshmallowMR1BatteryStatsProxy(Context context, Parcel _statsImpl) throws ClassNotFoundException {
		super(context, _statsImpl);
	}	

	/**
	 * Constructor.
	 * @param context Application context.
	 * @param statsFile File from which to load the battery stats data.
	 * @throws ClassNotFoundException If the proxied class is not found. 
	 */
	protected MarshmallowMR1BatteryStatsProxy(Context context, File statsFile) throws ClassNotFoundException {
		super(context, statsFile);
	}
	
	/**
	 * Overriding the registerNumSpeedSteps method with an empty method so no operation is done.
	 */	
	@Override
	protected void registerNumSpeedSteps() throws NoSuchMethodException
	{
		// An empty method, so the superclass registration is skipped.
		return;
	}
	
	/**
	 * Overriding the setNumSpeedSteps method with an empty method so no operation is done.
	 */	
	@Override
	public void setNumSpeedSteps(int value) {
		// An empty method, so the superclass setter is skipped.
		return;
	}
}
