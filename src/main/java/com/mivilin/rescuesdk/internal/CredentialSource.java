/*
 * Supplies a user name and password; CredentialStore reads them from system properties.
 */
package com.mivilin.rescuesdk.internal;

public interface CredentialSource {

    String getPassword();

    String getUser();
}
