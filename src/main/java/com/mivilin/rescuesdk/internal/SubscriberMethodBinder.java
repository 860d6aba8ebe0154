/*
 * Last mapping step of findSubscriberMethods: binds each validated method to the target being
 * added, giving a SubscriberMethod that can later be invoked with a produced value.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Function;

import java.lang.reflect.Method;

final class SubscriberMethodBinder implements Function<Method, SubscriberMethod> {
    private final Object target;

    private SubscriberMethodBinder(Object target) {
        this.target = target;
    }

    public static Function<Method, SubscriberMethod> create(Object target) {
        return new SubscriberMethodBinder(target);
    }

    @Override
    public final SubscriberMethod apply(Method method) {
        return new SubscriberMethod(target, method);
    }
}
