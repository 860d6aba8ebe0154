/*
 * Builds a drawable shape from a whole message; MessageVisitor skips a null result.
 */
package com.mivilin.rescuesdk.internal;

import belsaTro.Message;

public interface ShapeFactory {
    DrawingShape createShape(Message message);
}
