/*
 * Provides a shared, stateless function that maps a Map.Entry to its key, so a stream of entries
 * becomes a stream of keys.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Function;

import java.util.Map;

final class EntryKeyFunction implements Function {

    private static final EntryKeyFunction instance = new EntryKeyFunction();

    private EntryKeyFunction() {
        // no instances
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        return ((Map.Entry) obj).getKey();
    }
}
