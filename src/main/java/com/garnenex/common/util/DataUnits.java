/*
 * Byte multipliers keyed by their unit label: MB is 2^20 bytes and GB is 2^30 bytes, while UNSET
 * carries -1.
 */
package com.garnenex.common.util;

public enum
DataUnits {
    MB("MB",1048576),
    GB("GB",1073741824),
    UNSET("", -1);


    private String key;
    private long value;


    DataUnits(String key, long value)
    {
        this.key = key;
        this.value = value;
    }


    public final String getKey()
    {
        return key;
    }


    public final long getValue()
    {
        return value;
    }


    /**
     * Matches the label exactly and case-sensitively; null or an unknown label gives UNSET.
     */
    public static DataUnits fromKey(String s)
    {
        for (DataUnits u : DataUnits.values()) {
            if (u.getKey().equals(s))
                return u;
        }

        return DataUnits.UNSET;
    }
}
