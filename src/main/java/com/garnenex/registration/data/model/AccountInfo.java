package com.garnenex.registration.data.model;

/**
 * What the user typed on the account step: email, line number and password. A null field was not
 * asked for and leaves the registration's value as it is.
 */
public class AccountInfo {
    public final String email;
    public final String lineNumber;
    public final String password;

    public AccountInfo(String email, String lineNumber, String password) {
        this.email = email;
        this.lineNumber = lineNumber;
        this.password = password;
    }
}
