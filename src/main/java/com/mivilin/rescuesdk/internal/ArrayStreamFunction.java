/*
 * Provides one shared, stateless stream function that casts its argument to a Class array and
 * wraps it in an annimon Stream of those classes. The private constructor keeps the getInstance
 * object the only instance.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Function;

final class ArrayStreamFunction implements Function {

    private static final ArrayStreamFunction instance = new ArrayStreamFunction();

    private ArrayStreamFunction() {
        // no instances
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        // An argument that is not a Class array fails here with ClassCastException.
        return com.annimon.stream.Stream.of((Class[]) obj);
    }
}
