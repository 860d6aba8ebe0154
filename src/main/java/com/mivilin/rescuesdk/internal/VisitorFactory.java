/*
 * Builds a payload visitor for a given message.
 */
package com.mivilin.rescuesdk.internal;

import belsaTro.Message;
import belsaTro.Payload;

public interface VisitorFactory {
    Payload.Visitor createVisitor(Message message);
}
