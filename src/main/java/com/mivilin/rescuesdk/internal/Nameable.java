package com.mivilin.rescuesdk.internal;

/**
 * Anything that exposes a name.
 */
public interface Nameable {

    String getName();

}
