/*
 * Deprecated base event type from which the numbered legacy events inherit.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

@Deprecated
public class LegacyEvent extends Event {
}
