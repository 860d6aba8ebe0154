package com.garvimex.diagnostic.data.proxy;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

/**
 * Power profile proxy for Marshmallow releases other than 6.0, with per-cluster CPU methods.
 */
public class MarshmallowMR1PowerProfileProxy extends PowerProfileProxy 
{
	public MarshmallowMR1PowerProfileProxy(Context context) 
		throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		super(context);
	}

	/**
	 * Register the number of speed steps method
	 * @throws NoSuchMethodException if the method is not found on the object.
	 */
	@Override
	protected final void registerSpeedStepsMethod() throws NoSuchMethodException {
    	// Takes a cluster index, unlike the single-argument-free form used by the base proxy.
    	registerMethod("getNumSpeedStepsInCpuCluster", int.class);
	}
	
    /**
     * Retrieves the number of speed steps in cpu cluster.
     * @return The number of speed steps.
     */
 	@Override
    public int getNumSpeedSteps(int cluster) {
    	// If the call fails, this returns the fallback of 1.
    	return callInt(1, "getNumSpeedStepsInCpuCluster", powerProfile, cluster);
    }
	
	/**
	 * Register with reflection the number of CPU clusters method
	 * @throws NoSuchMethodException if the method is not found on the object.
	 */
	@Override
	protected final void registerCpuClustersMethod() throws NoSuchMethodException {
        registerMethod("getNumCpuClusters");
	}
	    
	/**
	 * Gets the number of CPU clusters.
	 * @return  The value as integer.
	 */
    @Override
	public int getNumCpuClusters() {
		// If the call fails, this assumes a single cluster.
		return callInt(1, "getNumCpuClusters", powerProfile);
	}
    
    /**
     * Register with reflection the get average power for CPU method for 2 parameters.
     * @throws NoSuchMethodException if the method is not found on the object.
     */
    @Override
    protected final void registerAveragePowerMethod() throws NoSuchMethodException
    {
    	registerMethod("getAveragePowerForCpu", new Class[] {int.class, int.class});
    }
    
	/**
	 * Executes the call to getAveragePowerForCpu()
	 * @param cluster: The particular cpu cluster
	 * @param step:  The particular speed step.
	 */
    @Override
	public double getAveragePowerForCpu(int cluster, int step) {
		// cluster is passed before step, matching the registered int, int signature.
		return callDouble("getAveragePowerForCpu", powerProfile, cluster, step);
	}
}
