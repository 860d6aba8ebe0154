/*
 * Source of new internal sessions.
 */
package com.mivilin.rescuesdk.internal;

public interface SessionProvider {
    RescueSession createSession();
}
