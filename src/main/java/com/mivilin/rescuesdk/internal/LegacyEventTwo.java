/*
 * Legacy event subtype with no fields, distinguished only by its class.
 */
package com.mivilin.rescuesdk.internal;

public class LegacyEventTwo extends LegacyEvent {
}
