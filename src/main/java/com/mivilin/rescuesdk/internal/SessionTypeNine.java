package com.mivilin.rescuesdk.internal;

/**
 * Supplies the fixed type code 9 through TypeCodeProvider.
 */
public class SessionTypeNine implements TypeCodeProvider {

    private static final byte typeCode = 9;

    @Override
    public byte getTypeCode() {
        return typeCode;
    }
}
