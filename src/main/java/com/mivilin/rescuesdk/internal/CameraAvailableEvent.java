/*
 * Internal stream event dispatched when a session's camera goes from idle to in use.
 */
package com.mivilin.rescuesdk.internal;

public class CameraAvailableEvent extends StreamEvent {
}
