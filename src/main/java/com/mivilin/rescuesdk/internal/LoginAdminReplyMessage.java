/*
 * Serializes a fixed reply: serialize always returns "LOGINASADMINREPLY:7:0\n", since both values
 * are constants.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Locale;

public class LoginAdminReplyMessage implements ProtocolMessage {

    private static final int LOGIN_REPLY_CODE = 7;
    private static final boolean UNUSED_FLAG = false;

    @Override
    public String serialize() {
        return String.format(Locale.US, "LOGINASADMINREPLY:%d:%d\n", LOGIN_REPLY_CODE, (UNUSED_FLAG ? 1 : 0));
    }
}
