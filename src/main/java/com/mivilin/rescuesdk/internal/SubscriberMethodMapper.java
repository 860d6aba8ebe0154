/*
 * Mapping step of findSubscriberMethods that passes each annotated method through
 * validateSubscriber; a method without exactly one parameter throws, ending add after the delegate
 * has already registered the target.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Function;

import java.lang.reflect.Method;

final class SubscriberMethodMapper implements Function<Object, Method> {
    private final ProducerAwareDispatcher owner;
    private final Object target;

    private SubscriberMethodMapper(ProducerAwareDispatcher owner, Object target) {
        this.owner = owner;
        this.target = target;
    }

    public static Function<Object, Method> create(ProducerAwareDispatcher owner, Object target) {
        return new SubscriberMethodMapper(owner, target);
    }


    @Override
    public final Method apply(Object method) {
        return owner.validateSubscriber(target, (Method) method);
    }
}
