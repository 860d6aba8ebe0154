/*
 * Shared stateless predicate keeping methods annotated with Subscribe; findSubscriberMethods
 * applies it to getDeclaredMethods, so subscriber methods inherited from a target's superclasses
 * are not found.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Predicate;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;

import java.lang.reflect.Method;

final class SubscribeAnnotationFilter implements Predicate<Method> {
    private static final SubscribeAnnotationFilter INSTANCE = new SubscribeAnnotationFilter();

    private SubscribeAnnotationFilter() {
    }

    public static Predicate<Method> getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean test(final Method method) {
        return method.getAnnotation(Subscribe.class) != null;
    }
}
