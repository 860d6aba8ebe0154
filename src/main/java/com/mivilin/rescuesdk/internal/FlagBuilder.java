/*
 * Builder step that marks a flag as set and returns the builder for chaining.
 */
package com.mivilin.rescuesdk.internal;

public interface FlagBuilder {

    FlagBuilder markSet();
}
