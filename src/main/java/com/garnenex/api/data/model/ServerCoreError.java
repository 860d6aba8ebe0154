package com.garnenex.api.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnenex.common.api.data.model.HttpError;

/**
 * Error body of the core API, {"message": ..., "details": ...}. The HTTP status is stamped on it
 * afterwards with setErrorCode; a 403 means the account is restricted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerCoreError extends HttpError {

    static final int ACCOUNT_RESTRICTED_CODE = 403;

    @JsonProperty("message")
    String message;

    @JsonProperty("details")
    String details;

    @JsonIgnore
    private int errorCode;

    public ServerCoreError() {
    }

    public ServerCoreError(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getDetails() {
        return details;
    }

    @JsonIgnore
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @JsonIgnore
    public boolean isAccountRestricted() {
        return errorCode == ACCOUNT_RESTRICTED_CODE;
    }
}
