/*
 * Event subtype with no members of its own. SessionStartedEvent extends it.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

public class FileTransferEvent extends Event {

}
