/*
 * Pairs each log level with an integer code and turns a code back into a level with swigToEnum,
 * throwing for codes that match no level.
 */
package com.mivilin.mediaclientlibjava;

public enum LogLevel
{
    None(0),
    Verbose(1),
    Info(),
    Warning(),
    Error();

    public final int swigValue()
    {
        return swigValue;
    }

    public static LogLevel swigToEnum(int swigValue)
    {
        LogLevel[] swigValues = LogLevel.class.getEnumConstants();
        // Fast path: when the codes match declaration order, the array is indexed directly, so 3
        // gives Warning. Otherwise a linear scan runs, and an unknown code such as 7 falls through
        // to the exception.
        if(swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];

        for(LogLevel swigEnum : swigValues)
            if(swigEnum.swigValue == swigValue)
                return swigEnum;

        throw new IllegalArgumentException("No enum " + LogLevel.class + " with value " + swigValue);
    }

	/**
	 * Constants with no explicit value take the running counter, so None=0 and Verbose=1 are
	 * followed by Info=2, Warning=3 and Error=4.
	 */
	private LogLevel()
	{
		this.swigValue = SwigNext.next++;
	}

	private LogLevel(int swigValue)
	{
		this.swigValue = swigValue;
		SwigNext.next = swigValue+1;
	}

	private LogLevel(LogLevel swigEnum)
	{
		this.swigValue = swigEnum.swigValue;
		SwigNext.next = this.swigValue+1;
	}


	private final int swigValue;

	/**
	 * Holds the counter that the constructors share while the constants are built in declaration
	 * order.
	 */
	private static class SwigNext
	{
		private static int next = 0;
	}
}
