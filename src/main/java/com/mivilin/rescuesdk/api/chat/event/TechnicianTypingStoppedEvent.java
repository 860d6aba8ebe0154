/*
 * ProtocolEvent with no data, marked with StringNotAvailable unlike the typing event.
 */
package com.mivilin.rescuesdk.api.chat.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;
import com.mivilin.rescuesdk.internal.ProtocolEvent;

@StringNotAvailable
public final class TechnicianTypingStoppedEvent extends ProtocolEvent {
}
