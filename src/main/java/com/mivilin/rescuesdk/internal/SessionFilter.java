/*
 * A test that a session's details must pass before the session goes ahead.
 */
package com.mivilin.rescuesdk.internal;

public interface SessionFilter<T extends SessionDetails> {

    boolean accepts(T sessionInfo);
}
