// Stand-in for the Intercom Android SDK's Registration (io.intercom.android.sdk.identity), which no
// registry here serves: the e-mail and user id a user is registered under.
package io.intercom.android.sdk.identity;

public class Registration {
    private String email;
    private String userId;

    private Registration() {
    }

    public static Registration create() {
        return new Registration();
    }

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
