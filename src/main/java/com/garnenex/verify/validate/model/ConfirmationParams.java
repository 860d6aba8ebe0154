package com.garnenex.verify.validate.model;

/**
 * What confirms a verification: the id the verification request returned and the code the user
 * received by SMS.
 */
public final class ConfirmationParams {
    public final String confirmationId;
    public final String verificationCode;

    public ConfirmationParams(String confirmationId, String verificationCode) {
        this.confirmationId = confirmationId;
        this.verificationCode = verificationCode;
    }
}
