package com.mivilin.rescuesdk.internal;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of a failed session API call, read with the API service's Gson converter.
 */
public class ErrorResponse {

    @SerializedName("ErrorCode")
    private int errorCode;

    @SerializedName("ErrorMessage")
    private String errorMessage;

    @SerializedName("Details")
    private String details;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getDetails() {
        return details;
    }
}
