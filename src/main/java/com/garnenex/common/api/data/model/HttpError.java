package com.garnenex.common.api.data.model;

/**
 * The error body of a failed HTTP request, as parsed by an ApiClient's error type. None stands for
 * a body that was missing or could not be parsed.
 */
public abstract class HttpError {

    public static final HttpError None = new HttpError() {
        @Override
        public String getMessage() {
            return "";
        }

        @Override
        public String getDetails() {
            return "";
        }
    };

    public abstract String getMessage();

    public abstract String getDetails();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{message=" + getMessage() + ", details=" + getDetails() + "}";
    }
}
