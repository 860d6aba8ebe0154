/*
 * Forwards gateway calls to the Intercom SDK and enforces call order with two flags. Apart from
 * initialize, isInitialized and isRegistered, every call needs a prior initialize, and updateUser
 * also needs registerUser. initialize and registerUser do their work once and only log repeat
 * calls, while reset logs the client out and clears both flags. The flags are static, so every
 * instance shares them.
 */
package com.garnenex.lean.intercom;

import android.app.Application;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.StringUtils;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Map;

/**
 * A gateway that sends everything to the Intercom SDK
 */
public class IntercomSdkGateway extends IntercomGateway {

    private static final LogHelper log = new LogHelper(IntercomSdkGateway.class);

    /**
     * Package-visible and static, these live for the process; only initialize and registerUser set
     * them, and reset clears both together.
     */
    static boolean initialized;
    static boolean registered;

    IntercomSdkGateway() {
    }

    @Override
    public final void initialize(String apiKey, String appKey, Application application) {
        // Repeat calls are logged and ignored even with different keys, so the first keys stay in
        // effect until reset.
        if (!initialized) {
            Intercom.initialize(application, apiKey, appKey);
            initialized = true;
        } else {
            log.debug("initialize() called, but already initialized");
        }
    }

    @Override
    public final boolean isInitialized() {
        return initialized;
    }

    @Override
    public final void registerUser(Application app, String pushToken, String email, String userId) throws UninitializedException {
        if (!initialized) {
            throw new UninitializedException("Intercom must be initialized before registering a user");
        }

        // Registration happens once until reset clears the flag; later calls are logged and
        // ignored even with a different user.
        if (!registered) {
            // perform a logout to reset the registration
            Intercom.client().logout();

            // Email and userId are added only when StringUtils.notEmpty accepts them, so an empty
            // string is left off the registration.
            Registration registration = Registration.create();

            if (StringUtils.notEmpty(email)) {
                registration = registration.withEmail(email);
            }

            if (StringUtils.notEmpty(userId)) {
                registration = registration.withUserId(userId);
            }

            Intercom.client().registerIdentifiedUser(registration);

            // The push token goes to Intercom only during a first registration; later calls do not
            // resend it.
            IntercomPushClient intercomPushClient = new IntercomPushClient();
            intercomPushClient.sendTokenToIntercom(app, pushToken);

            registered = true;
        } else {
            log.debug("registerUser() called, but already registered");
        }
    }

    @Override
    public final boolean isRegistered() {
        return registered;
    }

    @Override
    public final void updateUser(UserAttributes attrs) throws UninitializedException, UnregisteredException {
        if (!initialized) {
            throw new UninitializedException("Intercom must be initialized before updating a user");
        }

        // Checked after initialization, so an uninitialized gateway reports UninitializedException
        // even when no user is registered.
        if (!registered) {
            throw new UnregisteredException("A user must be registered with Intercom before updating it");
        }

        Intercom.client().updateUser(attrs);
    }

    @Override
    public final void startNewConversation() throws UninitializedException {
        // Unlike updateUser, this needs no registered user.
        if (!initialized) {
            throw new UninitializedException("Intercom must be initialized before starting a new conversation");
        }

        Intercom.client().displayMessageComposer();
    }

    @Override
    public final void logEvent(String eventName) throws UninitializedException {
        if (!initialized) {
            throw new UninitializedException("Intercom must be initialized before logging an event");
        }
        // The event methods likewise need only initialization, not a registered user.
        Intercom.client().logEvent(eventName);
    }

    @Override
    public final void logEventWithProperties(String eventName, Map<String, ?> eventProperties) throws UninitializedException {
        if (!initialized) {
            throw new UninitializedException("Intercom must be initialized before logging an event with properties");
        }
        Intercom.client().logEvent(eventName, eventProperties);
    }

    @Override
    public final void reset() throws UninitializedException {
        if (!initialized) {
            throw new UninitializedException("Intercom must be initialized before calling reset");
        }
        // After logout both flags are cleared, so initialize and registerUser run in full again.
        Intercom.client().logout();
        initialized = false;
        registered = false;
    }
}
