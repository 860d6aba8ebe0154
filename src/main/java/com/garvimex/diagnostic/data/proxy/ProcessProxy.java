package com.garvimex.diagnostic.data.proxy;

import android.content.Context;

import com.garnenex.common.util.BugTracker;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * SDK abstractions for the BatteryStatsImpl$Uid$Proc class.
 */
public class ProcessProxy extends ProxyBase { 

	/**
	 * Static, so this cache is shared by all ProcessProxy instances, including subclasses.
	 */
	private static HashMap<String, Method> methodCache = new HashMap<String, Method>();
	
	/**
	 * Constructor.  All initialization takes place here.
	 * @param context: The Android application context.
	 * @throws ClassNotFoundException
	 */
	protected ProcessProxy(Context context) throws ClassNotFoundException 
	{
		super(context, "com.android.internal.os.BatteryStatsImpl$Uid$Proc", methodCache);
		// The first NoSuchMethodException stops registration, so the methods after it are never
		// registered.
		try {
			registerMethod("getUserTime", int.class);
			registerMethod("getSystemTime", int.class);
			registerMethod("getForegroundTime", int.class);
			registerMethod("getStarts", int.class);
			registerMethod("countExcessivePowers");
			// Subclasses can override this hook to skip registration; MarshmallowProcessProxy
			// does.
			registerTimeAtSpeedStepMethod();
			registerMethod("addCpuTimeLocked", int.class, int.class);
			registerSpeedStepTimesMethod();			
		} catch (NoSuchMethodException e) {
			BugTracker.report("Error in calling ProcessProxy", e);
		}
    }
	
    /**
     * A call to the Android API getUserTime method.
     * @param process: The process.
     * @param statsType: The stats type
     * @return the value of the user time.
     */
	public long getUserTime(Object process, Integer statsType) {
		return callLong("getUserTime", process, statsType);
	}

	 /**
     * A call to the Android API getSystemTime method.
     * @param process: The process.
     * @param statsType: The stats type
     * @return the value of the system time.
     */
	public long getSystemTime(Object process, Integer statsType) {
		return callLong("getSystemTime", process, statsType);
	}

	/**
     * A call to the Android API getForegroundTime method.
     * @param process: The process.
     * @param statsType: The stats type
     * @return the value of the foreground time.
     */
	public long getForegroundTime(Object process, Integer statsType) {
		return callLong("getForegroundTime", process, statsType);
	}	

	/**
     * A call to the Android API getStarts method.
     * @param process: The process.
     * @param statsType: The stats type
     * @return the value of the number of starts.
     */
	public int getStarts(Object process, Integer statsType) {
		// Returns 0 when the call fails.
		return callInt(0, "getStarts", process, statsType);
	}	
		
	/**
     * A call to the Android API countExcessivePowers method.
     * @param process: The process.
     * @return the value of the counted powers.
     */
	public int countExcessivePowers(Object process) {
		return callInt(0, "countExcessivePowers", process);
	}

	/**
	 * Register with reflection the get time at SpeedStep method
	 * @throws NoSuchMethodException if the method is not found on the object.
	 */
	protected void registerTimeAtSpeedStepMethod() throws NoSuchMethodException {
        registerMethod("getTimeAtCpuSpeedStep", int.class, int.class);
	}
	
	/**
	 * A call to the Android API getTimeAtCpuSpeedStep method.
	 * @param process: The process.
	 * @param step: The speed step.
	 * @param statsType: The stats type.
	 * @return the time at the speed step.
	 */
	public long getTimeAtCpuSpeedStep(Object process, int step, Integer statsType) {
		return callLong("getTimeAtCpuSpeedStep", process, step, statsType);
	}
	
	/**
     * Call to addCpuTimeLocked method.
     * @param process: The process.
     * @param userTime: The user time.
     * @param sysTime: The system time.
     */
    public void addCpuTimeLocked(Object process, int userTime, int sysTime) {
    	try
    	{
    		invoke("addCpuTimeLocked", process, userTime, sysTime);
    	}
    	catch (Exception ex)
    	{
    		BugTracker.report("Error in addCpuTimeLocked", ex);
    	}
    }
    
    /**
     * Registers the addSpeedStepTimes method with reflection.
     */    
    protected void registerSpeedStepTimesMethod() throws NoSuchMethodException
    {
    	registerMethod("addSpeedStepTimes", new Class[] {long[].class});
    }
    
    /**
     * Call to addSpeedStepTimes.  
     */
    public void addSpeedStepTimes(Object process, long[] steps)
    {
    	try
    	{
    		invoke("addSpeedStepTimes", process, steps);
    	}
    	catch (Exception ex)
    	{
    		BugTracker.report("Error in addSpeedStepTimes", ex);    		
    	}
    }
}
