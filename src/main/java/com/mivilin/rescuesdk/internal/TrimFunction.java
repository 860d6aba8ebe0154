/*
 * Provides a shared, stateless function that trims leading and trailing whitespace from a string.
 * ChatCommand.parse applies it to each command part.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Function;

final class TrimFunction implements Function {

    private static final TrimFunction instance = new TrimFunction();

    private TrimFunction() {
        // no instances
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        return ((String) obj).trim();
    }
}
