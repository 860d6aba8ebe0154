package com.mivilin.rescuesdk.internal;

/**
 * Supplies the fixed session type 9 through TypeCodeProvider; SessionModule binds
 * SessionTypeFourteen instead.
 */
public class SessionTypeNine implements TypeCodeProvider {

    private static final byte typeCode = 9;

    @Override
    public byte getTypeCode() {
        return typeCode;
    }
}
