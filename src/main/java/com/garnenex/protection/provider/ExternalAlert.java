/*
 * Pairs a URL with a message string resource. getUrl throws the checked UnknownException when the
 * url is null, and getMessageRes throws it when the resource is -1. EMPTY therefore makes both
 * getters throw, and callers must handle that exception on every read.
 */
package com.garnenex.protection.provider;

import android.support.annotation.StringRes;

public final class ExternalAlert {

    public static ExternalAlert EMPTY = new ExternalAlert(null, -1);

    private String url;
    @StringRes private int messageRes;

    public ExternalAlert(String url, @StringRes int message) {
        this.url = url;
        this.messageRes = message;
    }

    public final String getUrl() throws UnknownException {
        if (url == null) {
            throw new UnknownException("ExternalAlert url can't be null");
        }

        return url;
    }

    @StringRes
    public final int getMessageRes() throws UnknownException {
        if (messageRes == -1) {
            throw new UnknownException("ExternalAlert message can't be empty");
        }

        return messageRes;
    }

    /**
     * An inner, non-static class, so each instance holds a reference to the ExternalAlert that
     * created it.
     */
    public class UnknownException extends Exception {
        public UnknownException(String message) {
            super(message);
        }
    }
}
