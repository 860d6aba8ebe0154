/*
 * Provides a shared, stateless function that maps a Class to the array of classes and interfaces
 * it declares as members, private ones included and inherited ones excluded.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Function;

final class DeclaredClassesFunction implements Function {

    private static final DeclaredClassesFunction instance = new DeclaredClassesFunction();

    private DeclaredClassesFunction() {
        // no instances
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public final Object apply(Object obj) {
        return ((Class) obj).getDeclaredClasses();
    }
}
