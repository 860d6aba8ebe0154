/*
 * Abstract root of the event types; it holds no state.
 */
package com.mivilin.rescuesdk.api.event;

@StringNotAvailable
public abstract class Event {
}
