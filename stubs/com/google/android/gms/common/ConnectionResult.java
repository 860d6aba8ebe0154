// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), which no registry here serves:
// how connecting ended.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int TIMEOUT = 14;

    private final int code;

    public ConnectionResult(int code) {
        this.code = code;
    }

    /** Whether connecting succeeded. */
    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getErrorCode() {
        return code;
    }
}
