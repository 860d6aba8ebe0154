package com.garnenex.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
	private ReflectionUtils() {}

	/**
	 * Obtain the value of a public field.
	 */
	public static Object getField(Object object, String field) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		// Only public fields, declared or inherited, are found; getClass() means a null object
		// throws NullPointerException.
		return object.getClass().getField(field).get(object);
	}

	/**
	 * Obtain the value of a public static field.
	 */
	public static Object getStaticField(Class clazz, String field) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		// getField finds only public fields, so setAccessible widens nothing here; the null
		// receiver works only for static fields.
		Field f = clazz.getField(field);
		f.setAccessible(true);
		return f.get(null);
	}

	/**
	 * Obtain the value of a declared (possibly private) field.
	 */
	public static Object getDeclaredField(Object object, String field) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		// getDeclaredField sees only the runtime class's own fields, not inherited ones, so a
		// field declared in a superclass throws NoSuchFieldException.
		Field f = object.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(object);
	}

	/**
	 * Invoke a public no-argument method on an object.
	 */
	public static Object invoke(Object object, String method) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		// Only a public method with no parameters is found; overloads that take arguments are
		// ignored.
		Method m = object.getClass().getMethod(method);
		m.setAccessible(true);
		return m.invoke(object);
	}
}
