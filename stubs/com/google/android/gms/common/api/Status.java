// Stand-in for Google Play services' Status (com.google.android.gms.common.api), which no registry here serves: the
// code an API call ended with; 0 and below are success.
package com.google.android.gms.common.api;

public final class Status implements h {
    /** No service answers here: the API is not available on this device. */
    public static final int API_NOT_CONNECTED = 17;
    public static final int INTERNAL_ERROR = 8;

    private final int code;
    private final String message;

    public Status(int code) {
        this(code, null);
    }

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Whether the call succeeded. */
    public boolean isSuccess() {
        return code <= 0;
    }

    public int getStatusCode() {
        return code;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{code=" + code + (message != null ? ", message=" + message : "") + "}";
    }
}
