/*
 * Serializes a fixed admin-mode notice: serialize always returns "ISADMIN:1:1\n", because both
 * numbers are filled from ADMIN_FLAG, which is true.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Locale;

/**
 * Notification that we operate in admin mode.
 */
public class AdminStatusMessage implements ProtocolMessage {

    private static final boolean ADMIN_FLAG = true;
    private static final boolean UNUSED_FLAG = false;

    @Override
    public String serialize() {
        return String.format(Locale.US, "ISADMIN:%d:%d\n", (ADMIN_FLAG ? 1 : 0), (ADMIN_FLAG ? 1 : 0));
    }
}
