/*
 * Holds the outcome of one HTTP exchange as returned by ApiClient. It is either a success holding
 * a parsed body or a failure holding a parsed HttpError, and both carry the status code and the
 * time from sending the request to receiving the response.
 */
package com.garnenex.common.api;

import com.garnenex.common.api.data.model.HttpError;

public class HttpResult<T> {
    private final boolean success;
    private final double elapsed;
    private final int statusCode;
    private final T value;
    private final HttpError failure;

    /**
     * ResultCallback uses this for 2xx responses; the value is null for ResultType.empty.
     */
    public HttpResult(int statusCode, double elapsedMillis, T value) {
        this.success = true;
        this.statusCode = statusCode;
        this.elapsed = elapsedMillis;
        this.value = value;
        this.failure = null;
    }

    public HttpResult(int statusCode, double elapsedMillis, HttpError error) {
        this.success = false;
        this.statusCode = statusCode;
        this.elapsed = elapsedMillis;
        this.value = null;
        this.failure = error;
    }

    public int code() {
        return statusCode;
    }

    public double elapsedMillis() {
        return elapsed;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Check isSuccess first: body and error each throw this class's own StateException on the
     * wrong kind of result.
     */
    public T body() throws HttpResult.StateException {
        if (!success) {
            throw new StateException("Attempted to access body of a failed HttpResult");
        }

        return value;
    }

    public HttpError error() throws HttpResult.StateException {
        if (success) {
            throw new StateException("Attempted to access error of a successful HttpResult");
        }

        return failure;
    }

    public static class StateException extends ApiClient.Exception {
        public StateException(String message) {
            super(message, null);
        }
    }
}
