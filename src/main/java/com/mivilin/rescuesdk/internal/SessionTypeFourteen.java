package com.mivilin.rescuesdk.internal;

/**
 * Supplies the fixed session type 14 through TypeCodeProvider; SessionDescriptorFetcher sends it
 * as the SessionType of the channel request.
 */
public class SessionTypeFourteen implements TypeCodeProvider {

    private static final byte typeCode = 14;

    @Override
    public byte getTypeCode() {
        return typeCode;
    }
}
