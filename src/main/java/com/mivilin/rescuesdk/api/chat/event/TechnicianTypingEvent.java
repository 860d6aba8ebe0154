/*
 * ProtocolEvent with no data; its type alone carries the meaning.
 */
package com.mivilin.rescuesdk.api.chat.event;

import com.mivilin.rescuesdk.internal.ProtocolEvent;

public final class TechnicianTypingEvent extends ProtocolEvent {
}
