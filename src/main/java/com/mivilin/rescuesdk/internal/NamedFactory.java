package com.mivilin.rescuesdk.internal;

/**
 * Builds a Nameable from a name.
 */
public interface NamedFactory<T extends Nameable> {

    T create(String name);

}
