/*
 * Checked capture failure carrying a GatewayError code. The second constructor builds its message
 * with String.format, so fmt and args must match.
 */
package com.mivilin.rescuesdk.internal;

public class CaptureException extends Exception {

    private static final long serialVersionUID = 3583857563006744045L;

    public final GatewayError code;

    public CaptureException(GatewayError code) {
        this.code = code;
    }

    public CaptureException(GatewayError code, String fmt, Object... args) {
        super(String.format(fmt, args));
        this.code = code;
    }
}
