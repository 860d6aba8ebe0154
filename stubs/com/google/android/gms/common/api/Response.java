// Stand-in for Google Play services' Response (com.google.android.gms.common.api), which no registry here serves: a
// typed view of a call's result.
package com.google.android.gms.common.api;

public class Response<R extends h> {
    private R result;

    protected Response() {
    }

    public void setResult(R result) {
        this.result = result;
    }

    protected R getResult() {
        return result;
    }
}
