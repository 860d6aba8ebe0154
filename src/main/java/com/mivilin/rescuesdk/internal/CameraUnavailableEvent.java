/*
 * Internal stream event dispatched when a session stops its last camera use.
 */
package com.mivilin.rescuesdk.internal;

public class CameraUnavailableEvent extends StreamEvent {
}
