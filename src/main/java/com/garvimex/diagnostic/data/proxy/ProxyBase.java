/*
 * Calls methods of a hidden class by reflection. The class is loaded by name through the context's
 * class loader, and each resolved Method is cached in a map that the subclass supplies. Subclasses
 * register signatures with exact parameter types, then call through invoke, callSafely or the
 * typed helpers, which build the same name-plus-argument-count key so they hit those entries. On a
 * cache miss the method is resolved from the runtime classes of the arguments. The helpers log
 * reflection failures and return null or a default, while invoke throws.
 */
package com.garvimex.diagnostic.data.proxy;

import android.content.Context;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class ProxyBase {
    private final LogHelper logger = new LogHelper(ProxyBase.class);
    protected ClassLoader classLoader = null;
    /**
     * Set once in the constructor and read by subclasses for their own reflective field and class
     * lookups.
     */
    protected Class proxiedClass = null;
    protected Context context;
    /**
     * In the shown subclasses this is a static map, so its entries outlive this instance and are
     * shared by every proxy of that subclass.
     */
    private HashMap<String, Method> methodCache;

    protected ProxyBase(Context context, String proxiedClassName, HashMap<String, Method> methodCache) throws ClassNotFoundException {
        this.context = context;

        classLoader = context.getClassLoader();

        proxiedClass = classLoader.loadClass(proxiedClassName);

        this.methodCache = methodCache;
    }

    /**
     * On a miss, getMethod finds only public methods of proxiedClass or its supertypes. On a hit,
     * the stored Method is reused, and Method.invoke checks the current arguments against it.
     */
    private Object invokeCached(String cacheKey, String methodName, Object objectToInvokeOn, Object... args)
        throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if (!methodCache.containsKey(cacheKey)) {
            Method method = proxiedClass.getMethod(methodName, paramTypesOf(args));
            methodCache.put(cacheKey, method);
        }

        return methodCache.get(cacheKey).invoke(objectToInvokeOn, args);
    }

    protected final Object invoke(String methodName, Object objectToInvokeOn, Object... args)
        throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return invokeCached(cacheKeyForObjects(methodName, args), methodName, objectToInvokeOn, args);
    }


    /**
     * A boxed primitive is replaced by the primitive class in its public TYPE field, and any other
     * argument keeps its runtime class. For example, (Long 5, Integer 1) becomes (long, int).
     * getMethod needs exact matches, so a parameter declared as an interface or supertype is not
     * found. A null argument throws from getClass, so calls passing null only work once the method
     * is cached under their key.
     */
    private static Class[] paramTypesOf(Object[] args) {
        Class[] classes = new Class[args.length];

        for (int i = 0; i < args.length; i++) {
            Class clazz = args[i].getClass();

            try {
                for (Field field : clazz.getFields()) {
                    if ("TYPE".equals(field.getName())) {
                        clazz = (Class) field.get(null);
                        break;
                    }
                }
            } catch (Exception e) {
                // Not a primitive class
                BugTracker.report("Not a primitive", e);
            }

            classes[i] = clazz;
        }
        return classes;
    }


    /**
     * Only these three reflection exceptions and NullPointerException are caught; others such as
     * IllegalArgumentException propagate.
     */
    private Object invokeSafely(String cacheKey, String methodName, Object objectToInvokeOn, Object... args) {
        try {
            return invokeCached(cacheKey, methodName, objectToInvokeOn, args);
        } catch (NoSuchMethodException nsme) {
            logWarning(methodName, nsme);
        } catch (IllegalAccessException iae) {
            logWarning(methodName, iae);
        } catch (InvocationTargetException ite) {
            logWarning(methodName, ite);
        } catch (NullPointerException npe) {
            // Sometimes we hit a null pointer we have to deal with, log it and return null
            logWarning(methodName, npe);
        }

        return null;
    }

    protected final Object callSafely(String methodName, Object objectToInvokeOn, Object... args) {
        return invokeSafely(cacheKeyForObjects(methodName, args), methodName, objectToInvokeOn, args);
    }

    /**
     * The key is the name plus the argument count, or the bare name for no arguments.
     * getTotalTimeLocked with (long, int) becomes getTotalTimeLocked2, and getUid stays getUid.
     * Overloads with the same name and count share one entry, and the first one cached wins.
     */
    protected static String cacheKeyForClasses(String methodName, Class<?>... classes) {
        if (classes == null || classes.length == 0) {
            return methodName;
        }

        return methodName + classes.length;
    }

    private static String cacheKeyForObjects(String methodName, Object... classes) {
        if (classes == null || classes.length == 0) {
            return methodName;
        }

        return methodName + classes.length;
    }

    /**
     * A null result is unboxed inside the try, so the NullPointerException is caught and 0 is
     * returned. A result of another wrapper type raises ClassCastException, which is not caught.
     */
    protected final double callDouble(String methodName, Object objectToInvokeOn, Object... args) {
        try {
            return (Double) invoke(methodName, objectToInvokeOn, args);
        } catch (NoSuchMethodException nsme) {
            logWarning(methodName, nsme);
        } catch (IllegalAccessException iae) {
            logWarning(methodName, iae);
        } catch (InvocationTargetException ite) {
            logWarning(methodName, ite);
        } catch (NullPointerException npe) {
            // Sometimes we hit a null pointer we have to deal with, log it and return the default
            logWarning(methodName, npe);
        }

        return 0d;
    }

    protected final long callLong(String methodName, Object objectToInvokeOn, Object... args) {
        try {
            return (Long) invoke(methodName, objectToInvokeOn, args);
        } catch (NoSuchMethodException nsme) {
            logWarning(methodName, nsme);
        } catch (IllegalAccessException iae) {
            logWarning(methodName, iae);
        } catch (InvocationTargetException ite) {
            logWarning(methodName, ite);
        } catch (NullPointerException npe) {
            // Sometimes we hit a null pointer we have to deal with, log it and return the default
            logWarning(methodName, npe);
        }

        return 0l;
    }

    /**
     * Returns fallbackValue on a caught failure or a null result, so callers can choose a value
     * distinct from real results.
     */
    protected final int callInt(int fallbackValue, String methodName, Object objectToInvokeOn, Object... args) {
        try {
            return (Integer) invoke(methodName, objectToInvokeOn, args);
        } catch (NoSuchMethodException nsme) {
            logWarning(methodName, nsme);
        } catch (IllegalAccessException iae) {
            logWarning(methodName, iae);
        } catch (InvocationTargetException ite) {
            logWarning(methodName, ite);
        } catch (NullPointerException npe) {
            // Sometimes we hit a null pointer we have to deal with, log it and return the fallback
            logWarning(methodName, npe);
        }

        return fallbackValue;
    }

    /**
     * Declared primitive types let null-free primitive and null-taking signatures be cached ahead
     * of the first call; throws if the signature is absent.
     */
    protected final void registerMethod(String methodName, Class<?>... args) throws NoSuchMethodException {
        registerNamedMethod(cacheKeyForClasses(methodName, args), methodName, args);
    }

    /**
     * The key may differ from the real method name, so a call by one name can run another method.
     * An existing key is left untouched, so later instances do no lookup.
     */
    protected final void registerNamedMethod(String cacheKey, String methodName, Class<?>... args) throws NoSuchMethodException {
        if (!methodCache.containsKey(cacheKey)) {
            Method method = proxiedClass.getMethod(methodName, args);
            methodCache.put(cacheKey, method);
        }
    }

    private void logWarning(String methodName, Throwable e) {
        logger.warn("Invoke " + methodName + " failed!", e);
    }
}
