/*
 * Predicate over Class objects that holds when the tested class is the given type or is assignable
 * to it, such as a subclass or an implementation.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Predicate;

final class SubclassFilter implements Predicate {

    private final Class type;

    private SubclassFilter(Class type) {
        this.type = type;
    }

    public static Predicate of(Class type) {
        return new SubclassFilter(type);
    }

    @Override
    public final boolean test(Object obj) {
        return type.isAssignableFrom((Class) obj);
    }
}
