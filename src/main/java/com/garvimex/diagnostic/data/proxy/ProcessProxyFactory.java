package com.garvimex.diagnostic.data.proxy;

import android.content.Context;
import android.os.Build;

/**
 * Factory class to create a particular ProcessProxy
 *
 */
public class ProcessProxyFactory {
	
	private ProcessProxyFactory() { }	

	/**
	 * Creates a ProcessProxy based on the version of Android
	 * @param context Application context.
	 * @return The proxy for the running Android version.
	 * @throws ClassNotFoundException If the proxied class is not found.
	 */
	public static ProcessProxy create(Context context) throws ClassNotFoundException
	{		
		// Marshmallow or later uses the subclass that has no speed step methods.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) // Marshmallow or later
		{
			return new MarshmallowProcessProxy(context);
		} 

		return new ProcessProxy(context);
	}
}
