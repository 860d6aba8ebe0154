/*
 * Protocol event subtype for status events; it declares no members.
 */
package com.mivilin.rescuesdk.internal;

public class StatusEvent extends ProtocolEvent {
}
