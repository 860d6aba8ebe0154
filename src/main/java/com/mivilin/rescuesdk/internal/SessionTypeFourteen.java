package com.mivilin.rescuesdk.internal;

/**
 * Supplies the fixed type code 14 through TypeCodeProvider.
 */
public class SessionTypeFourteen implements TypeCodeProvider {

    private static final byte typeCode = 14;

    @Override
    public byte getTypeCode() {
        return typeCode;
    }
}
