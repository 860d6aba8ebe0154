/*
 * Predicate over Class objects that holds when the given type is the tested class or one of its
 * supertypes. Each call to of builds a new instance for that type.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Predicate;

final class ClassAssignableFilter implements Predicate {

    private final Class type;

    private ClassAssignableFilter(Class type) {
        this.type = type;
    }

    public static Predicate of(Class type) {
        return new ClassAssignableFilter(type);
    }

    @Override
    public final boolean test(Object obj) {
        return type.isAssignableFrom((Class) obj);
    }
}
