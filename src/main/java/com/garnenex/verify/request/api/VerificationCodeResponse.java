package com.garnenex.verify.request.api;

/**
 * The server's answer to a verification request: the id of the code it sent, which the
 * confirmation and the registration send back. VerificationCodeMapper reads it.
 */
public final class VerificationCodeResponse {
    public final String id;

    public VerificationCodeResponse(String id) {
        this.id = id;
    }
}
