/*
 * Converts a network exception into a NetworkErrorEvent for the injected session. The exception's
 * text is classified by regular expressions into one of three RescueProtocolException types, and
 * the result is dispatched through the event dispatcher.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.event.NetworkErrorEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class NetworkErrorReporter {

    private EventDispatcher eventDispatcher;
    private final Session session;

    @Inject
    public NetworkErrorReporter(EventDispatcher eventDispatcher, Session session) {
        this.eventDispatcher = eventDispatcher;
        this.session = session;
    }

    /**
     * Maps the exception's string form to an error type. Anything without an SSL handshake failure
     * becomes RescueProtocolException. A handshake failure that matches the certificate time pattern
     * becomes CertificateTimeMismatchException. Any other handshake failure becomes
     * InternalSdkException.
     */
    public void reportNetworkError(Exception e) {
        final RescueProtocolException sessionException;
        // Both patterns are compiled on every call and matched against e.toString(). By default
        // that text holds the class name as well as the message, so the handshake check can see
        // the exception type. A null matcher is treated as no match.
        Matcher startsWithValidationError = PatternUtils.findMatch(
                Pattern.compile(".*javax.net.ssl.SSLHandshakeException.*"), e.toString()
        );
        if (startsWithValidationError == null) {
            sessionException = new RescueProtocolException();
        } else {
            Matcher certificateValidationError = PatternUtils.findMatch(Pattern.compile(
                    "Could not validate certificate: current time.*validation time.*"),
                    e.toString()
            );

            if (certificateValidationError == null) {
                sessionException = new InternalSdkException();
            } else {
                sessionException = new CertificateTimeMismatchException();
            }
        }

        // Each call dispatches exactly one event, whichever branch picked the exception type.
        eventDispatcher.dispatch(
                new NetworkErrorEvent(session, sessionException)
        );
    }
}
