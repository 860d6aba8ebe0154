/*
 * File event subtype with no members of its own, told apart only by its type.
 */
package com.mivilin.rescuesdk.internal;

public class ReceiveFileEvent extends FileEvent {

}
