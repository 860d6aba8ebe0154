package com.garnenex.base.util;

/**
 * An Interface to be implemented by Classes that wish to provide custom String Formatting
 */
public interface StringFormatter
{
	/**
	 * Returns the display form of the given value.
	 */
	String format(String value);
}
