package com.garnenex.base.data.model;

/**
 * The outcome of a consent post, with the GUID of the consent it was about when there is one.
 * NETWORK_ERROR: the server was not reached.
 */
public class ConsentsResponse
{
    public enum ErrorCode {
        SUCCESS,
        FAILURE,
        NETWORK_ERROR
    }

    public final ErrorCode errorCode;

    public final String consentGuid;

    public ConsentsResponse(ErrorCode errorCode) {
        this(errorCode, null);
    }

    public ConsentsResponse(ErrorCode errorCode, String consentGuid) {
        this.errorCode = errorCode;
        this.consentGuid = consentGuid;
    }
}
