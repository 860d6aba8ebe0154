/*
 * Event subtype with no members of its own. SendFileEvent and ReceiveFileEvent extend it.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

public class FileEvent extends Event {

}
