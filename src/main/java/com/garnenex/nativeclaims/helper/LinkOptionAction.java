/*
 * Turns a link message action into an Android view intent for the URL held under its url
 * parameter, and reports a missing URL through its own checked exception.
 */
package com.garnenex.nativeclaims.helper;

import android.content.Intent;
import android.net.Uri;

import com.garnenex.nativeclaims.model.MessageOption;

public final class LinkOptionAction {

    /**
     * Exception here means the nested type, which shadows java.lang.Exception in this class; its
     * two subclasses are package-private, so callers outside the package catch the base type.
     */
    public static Intent createLinkIntent(MessageOption.MessageAction action)
            throws Exception {
        final String url = action.params.get("url");
        if (url == null) {
            throw new Exception.MissingLinkException();
        }

        Uri linkUri = Uri.parse(url);
        if (linkUri == null) {
            throw new Exception.InvalidLinkException(url);
        } else {
            return new Intent(Intent.ACTION_VIEW, linkUri);
        }
    }

    public static class Exception extends java.lang.Exception {

        public Exception(String message) {
            super(message);
        }

        final static class MissingLinkException extends Exception {

            MissingLinkException() {
                super("Invalid link option no url found");
            }
        }

        final static class InvalidLinkException extends Exception {

            InvalidLinkException(String url) {
                super("Invalid linked url found: " + url);
            }
        }
    }
}
