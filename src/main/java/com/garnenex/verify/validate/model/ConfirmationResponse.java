package com.garnenex.verify.validate.model;

/**
 * A confirmed verification: the id registration and the number update send with the number.
 */
public final class ConfirmationResponse {
    public final String id;

    public ConfirmationResponse(String id) {
        this.id = id;
    }
}
