/*
 * Base for proxies that call methods of a class loaded by name through the context's class loader.
 * Methods are resolved once with Class.getMethod and kept in methodCache. registerMethod fills the
 * cache from declared parameter types, while invoke fills it on a miss from the runtime classes of
 * the arguments. invokeDouble and invokeInt wrap invoke and turn reflective failures and null
 * pointers into fixed fallbacks.
 */
package com.garnenex.diagnostic.data.proxy;

import android.content.Context;

import com.garnenex.base.util.CrashReporter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class ReflectiveProxy {

    private final com.garnenex.base.helper.Logger log = new com.garnenex.base.helper.Logger(
            ReflectiveProxy.class);
	protected Context context;
	protected ClassLoader classLoader = null;
	protected Class targetClass = null;
    private HashMap<String, Method> methodCache = new HashMap<String, Method>();

	protected ReflectiveProxy(Context context, String className)
			throws ClassNotFoundException {
		this.context = context;
		classLoader = context.getClassLoader();
		targetClass = classLoader.loadClass(className);
	}

	// Boxed argument types are mapped to their primitive types through the TYPE field
	private static Class[] toParamTypes(Object[] args) {
		Class[] paramTypes = new Class[args.length];

		for (int i = 0; i < args.length; i++) {
			// A null argument makes getClass throw NullPointerException, which invokeDouble and
			// invokeInt catch.
			Class<? extends Object> c = args[i].getClass();
			
			try {
				// An Integer argument has a public static TYPE field holding int.class, so it
				// matches an int parameter; a String has no TYPE field and stays String.class.
				for (Field field : c.getFields()) {
					if ("TYPE".equals(field.getName())) {
						c = (Class) field.get(null);
						break;
					}
				}
			} catch (Exception e) {
				CrashReporter.getInstance().logError("Not a primitive", e);
			}
			
			paramTypes[i] = c;
		}

		return paramTypes;
	}
	
	protected final double invokeDouble(double defaultValue, String methodName, Object target, Object... params) {
		try {
			// The result is unboxed from Double; on any of the four caught exceptions the method
			// returns 0.0.
			return (Double) invoke(methodName, target, params);
		} catch (NoSuchMethodException e) {
			logFailure(methodName, e);
		} catch (IllegalAccessException e) {
			logFailure(methodName, e);
		} catch (InvocationTargetException e) {
			logFailure(methodName, e);
		} catch (NullPointerException e) {
			logFailure(methodName, e);
		}
        
		return 0.0;
	}

	protected final int invokeInt(int defaultValue, String methodName, Object target, Object... params) {
		
		try {
			// On a caught failure the method returns 1, which callers read as one speed step or
			// one cluster.
			return (Integer) invoke(methodName, target, params);
		} catch (NoSuchMethodException e) {
			logFailure(methodName, e);
		} catch (IllegalAccessException e) {
			logFailure(methodName, e);
		} catch (InvocationTargetException e) {
			logFailure(methodName, e);
		} catch (NullPointerException e) {
            logFailure(methodName, e);
        }
        
		return 1;
	}
    
    private void logFailure(String methodName, Throwable e) {
        StringBuilder errorMessage = new StringBuilder("Invoke ").append(methodName).append(" failed!");
	}

    // Methods are cached by name plus argument count
    private Object invoke(String methodName, Object target, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        String key;

        if (args != null && args.length != 0) {
            // For example, getAveragePower with two arguments uses the key getAveragePower2. Two
            // overloads with the same argument count share a key, so whichever is cached first
            // serves both.
            key = methodName + args.length;
        } else {
            key = methodName;
        }

        if (!methodCache.containsKey(key)) {
            // If lookup throws NoSuchMethodException, nothing is cached, so the next call tries
            // again.
            methodCache.put(key, targetClass.getMethod(methodName, toParamTypes(args)));
        }

        return methodCache.get(key).invoke(target, args);
	}
    
    /**
     * Must build the same key as invoke, or later calls would look the method up again by
     * argument classes.
     */
    protected final void registerMethod(final String methodName, final Class<?>... paramType) throws NoSuchMethodException {
        String key;

        if (paramType != null && paramType.length != 0) {
            key = methodName + paramType.length;
        } else {
            key = methodName;
        }

        if (!methodCache.containsKey(key)) {
            // An existing key is kept unchanged, and a missing method throws before anything is
            // cached.
            Method method = targetClass.getMethod(methodName, paramType);
            methodCache.put(key, method);
        }
    }
}
