package com.garvimex.diagnostic.data.proxy;

import android.content.Context;

import com.garnenex.common.util.BugTracker;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * SDK abstraction for com.android.internal.os.ProcessCpuTracker.
 */
public class ProcessCpuTrackerProxy extends ProxyBase { 

	/**
	 * Static, so every instance shares one method cache keyed by method name.
	 */
	private static HashMap<String, Method> methodCache = new HashMap<String, Method>();
	protected Object trackerObject;
	
	/**
	 * Constructor. Creates the proxied ProcessCpuTracker and registers its methods.
	 * 
	 * @param context Application context used for retrieving the raw accumulated sensor stats.
	 * @param includeThreads Look at threads
	 * @throws ClassNotFoundException If the proxied class is not found.
	 */	
	public ProcessCpuTrackerProxy(Context context, boolean includeThreads) throws ClassNotFoundException 
	{
		super(context, "com.android.internal.os.ProcessCpuTracker", methodCache);
    	// Any failure here, including in the constructor, is reported, after which trackerObject
    	// can be null or only some methods are registered.
    	try	{
    		Constructor<?> proxiedConstructor = proxiedClass.getConstructor(boolean.class);
    		trackerObject = proxiedConstructor.newInstance(new Object[]{Boolean.valueOf(includeThreads)});
    		
    		registerMethod("init");
    		registerMethod("update");
    		registerMethod("countStats");
        	// Subclasses can override this hook; it runs before getStats is registered.
        	registerCpuSpeedTimesMethod();
    		registerMethod("getStats", new Class[] {int.class});
    	} catch (Exception e) {
    		BugTracker.report("Error calling new ProcessCpuTracker(" + includeThreads +")", e);
    	}
    }
	
    /**
     * Calls the init method on ProcessCpuTracker.
     */
    public void init() {
    	callSafely("init", trackerObject);
    }
    
    /**
     * Calls the update method on ProcessCpuTracker.
     */
    public void update() {
    	callSafely("update", trackerObject);
    }
    
    /**
     * Calls the countStats method on ProcessCpuTracker.
     * @return The stats count.
     */
    public int countStats() {
        return callInt(0, "countStats", trackerObject);
    }
    
    /**
     * Register for the getLastCpuSpeedTimes() method with reflection.
     * @throws NoSuchMethodException Method does not exist (API change).
     */
    protected void registerCpuSpeedTimesMethod() throws NoSuchMethodException {
        registerMethod("getLastCpuSpeedTimes");
    }
    
    /**
     * Calls the getLastCpuSpeedTimes method on ProcessCpuTracker.
     * @return The speed times, or null if none were returned.
     */
    public long[] getLastCpuSpeedTimes() {
    	// A reflective result is copied element by element into a fresh long[].
    	Object result = callSafely("getLastCpuSpeedTimes", trackerObject);
    	if (result != null) {
        	int len = Array.getLength(result);
        	long[] values = new long[len];
        	for (int i = 0; i < len; i++) {
        		values[i] = Array.getLong(result, i);
        	}
        	return values;
    	}
    	return null;
    }
    
    /** 
     * Calls the getStats command.
     * @param loc    Index of the stats entry.
     * @return Proxy wrapping the returned stats object.
     */
    public ProcessCpuTrackerProxy.StatsProxy getStats(int loc) {
    	// The wrapper is built even when stats is null; its getters then report the error and
    	// return their defaults.
    	Object stats = callSafely("getStats", trackerObject, loc);
    	return new ProcessCpuTrackerProxy.StatsProxy(stats);
    }
    
    /**
     * This class wraps a com.android.internal.os.ProcessCpuTracker$Stats object and
     * provides field accessors.
     */
    public class StatsProxy {
    	    	
    	/**
    	 * The raw ProcessCpuTracker$Stats object.
    	 */
    	private Object statsObject;
    	
        /**
         * Constructor.
         * @param statsObject   The ProcessCpuTracker$Stats object to be proxied.
         */
        public StatsProxy(Object statsObject) {
            this.statsObject = statsObject;
        }           

        /**
         *  Value of the stats object's "working" field.
         */		
        public boolean isWorking() {
            try {
                // If the read throws, including on a null statsObject, false is returned.
                return (Boolean) readField(statsObject, "working");
            } catch (Exception e) {
                BugTracker.report("Error retrieving working", e);
                return false;
            }
        }
        
        /**
         * Relative time spent in user code.
         */
        public int getRelUtime() {
            try {
                return (Integer) readField(statsObject, "rel_utime");
            } catch (Exception e) {
                BugTracker.report("Error retrieving rel_utime", e);
                return 0;
            }
        }        
        
        /**
         * Relative time spent in kernel code.
         */
        public int getRelStime() {
            try {
                return (Integer) readField(statsObject, "rel_stime");
            } catch (Exception e) {
                BugTracker.report("Error retrieving rel_stime", e);
                return 0;
            }
        }        

        /**
         * The threads's uid.
         */
        public int getUid() {
            try {
                return (Integer) readField(statsObject, "uid");
            } catch (Exception e) {
                BugTracker.report("Error retrieving uid", e);
                return 0;
            }
        }        

        /**
         * The threads's pid.
         */
        public int getPid() {
            try {
                return (Integer) readField(statsObject, "pid");
            } catch (Exception e) {
                BugTracker.report("Error retrieving pid", e);
                return 0;
            }
        }        
        
        /**
         * The threads's name.
         */
        public String getName() {
            try {
                return (String) readField(statsObject, "name");
            } catch (Exception e) {
                BugTracker.report("Error retrieving name", e);
                // "(Unknown)" is returned in place of the name when the read fails.
                return "(Unknown)";
            }
        }                   
        
        /**
         * Statistics from a link to a BatteryStats object.
         */
        public Object getBatteryStats() {
            try {
                return readField(statsObject, "batteryStats");
            } catch (Exception e) {
                BugTracker.report("Error retrieving batteryStats", e);
                return null;
            }
        }        
    	
    	/**
    	 * Set the statistics from a link to a BatteryStats object.
    	 */
    	public void setBatteryStats(Object bstats)
    	{
    		try {
				// Only public fields are found, because getField is used.
				statsObject.getClass().getField("batteryStats").set(statsObject, bstats);
			}
			catch (Exception e) {
                BugTracker.report("Error setting batteryStats", e);
			}
    	}
    
        /**
         * Generic field reader used by above methods.
         * @param obj The object to read from.
         * @param name The name of the public field.
         * @return The field value.
         * @throws SecurityException. 
         * @throws NoSuchFieldException. 
         * @throws IllegalArgumentException. 
         * @throws IllegalAccessException. 
         */
        private Object readField(Object obj, String name) 
        	throws SecurityException, IllegalArgumentException, IllegalAccessException, NoSuchFieldException 
        {
            // getField only sees public fields, including inherited ones.
            return obj.getClass().getField(name).get(obj);
        }
    }
}
