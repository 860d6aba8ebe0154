/*
 * Protocol event subtype for session events; it declares no members.
 */
package com.mivilin.rescuesdk.internal;

public class SessionEvent extends ProtocolEvent {
}
