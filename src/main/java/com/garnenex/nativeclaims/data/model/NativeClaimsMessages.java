package com.garnenex.nativeclaims.data.model;

import java.util.List;

/**
 * Represents a list of native claims messages
 */
public class NativeClaimsMessages {

    /**
     * Public and mutable, and never set here, so it may be null.
     */
    public List<NativeClaimsMessage> messages;

}
