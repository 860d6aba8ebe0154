package com.garnenex.base.helper;

/**
 * A deep link that could not be followed.
 */
public class DeepLinkException extends Exception {

    public DeepLinkException(String message) {
        super(message);
    }
}
