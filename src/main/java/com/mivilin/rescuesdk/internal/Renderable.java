package com.mivilin.rescuesdk.internal;

/**
 * A single node of serialized output.
 */
public interface Renderable {

    /**
     * Creates the string representation of the object.
     * 
     * @return the string representation of the object
     */
    String describe();
}
