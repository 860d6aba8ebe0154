/*
 * Session event subtype with no members of its own; only its type sets it apart.
 */
package com.mivilin.rescuesdk.internal;

public class ControlEvent extends SessionEvent {

}
