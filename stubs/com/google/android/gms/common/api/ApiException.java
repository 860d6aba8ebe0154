// Stand-in for Google Play services' ApiException (com.google.android.gms.common.api), which no registry here serves:
// an API call that failed, with its status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.toString());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
