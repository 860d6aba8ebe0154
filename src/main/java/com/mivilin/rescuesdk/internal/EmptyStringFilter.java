package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Predicate;

/**
 * Shared predicate that is true for non-empty strings, so filtering with it drops the empty ones.
 */
final class EmptyStringFilter implements Predicate {

    private static final EmptyStringFilter instance = new EmptyStringFilter();

    private EmptyStringFilter() {
        // no instances
    }

    public static Predicate getInstance() {
        return instance;
    }

    @Override
    public final boolean test(Object obj) {
        return !((String) obj).isEmpty();
    }
}
