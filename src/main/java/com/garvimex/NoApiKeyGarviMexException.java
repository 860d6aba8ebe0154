/*
 * Thrown by getApiKey when no API key is available.
 */
package com.garvimex;

public class NoApiKeyGarviMexException extends GarviMexException {
    public NoApiKeyGarviMexException(String message) {
        super(message);
    }
}
