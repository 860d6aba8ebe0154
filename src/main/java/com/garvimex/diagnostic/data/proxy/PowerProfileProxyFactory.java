/*
 * Picks the PowerProfileProxy subclass for the running device: releases before Marshmallow get the
 * base proxy, release "6.0" or "6.0.0" gets the single-speed-step proxy, and any later release
 * gets the per-cluster proxy.
 */
package com.garvimex.diagnostic.data.proxy;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;

public class PowerProfileProxyFactory {

    private PowerProfileProxyFactory() {}

    /**
     * Construction errors from the chosen proxy are not caught here; they reach the caller.
     */
    public static PowerProfileProxy create(Context context)
            throws ClassNotFoundException, NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException
    {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) // Marshmallow or later
		{
			// Release 6.0 gets its own proxy; later releases use the per-cluster proxy.
			if (Build.VERSION.RELEASE.equals("6.0.0") || Build.VERSION.RELEASE.equals("6.0")) {
				// Only an exact string match counts, so a release reported as "6.0.1" takes the
				// per-cluster branch below.
				return new MarshmallowPowerProfileProxy(context);
			} else {
				return new MarshmallowMR1PowerProfileProxy(context);
			}
		}
		return new PowerProfileProxy(context);
    }
}
