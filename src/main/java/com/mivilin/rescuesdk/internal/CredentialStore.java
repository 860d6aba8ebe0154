/*
 * Reads proxy credentials from the http.proxyUser and http.proxyPassword system properties on each
 * call, returning null for any property that is unset.
 */
package com.mivilin.rescuesdk.internal;

public class CredentialStore implements CredentialSource {

    @Override
    public String getPassword() {
        return System.getProperty("http.proxyPassword");
    }

    @Override
    public String getUser() {
        return System.getProperty("http.proxyUser");
    }
}
