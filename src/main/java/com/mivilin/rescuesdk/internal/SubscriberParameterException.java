/*
 * Thrown by validateSubscriber when a Subscribe method's parameter count isn't one, e.g.
 * "Subscribe annotated Foo.bar(...) must have one parameter"; it carries no cause.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.Subscribe;

import java.lang.reflect.Method;

class SubscriberParameterException extends RuntimeException {
    SubscriberParameterException(Object target, Method method){
        super(String.format("%s annotated %s.%s(...) must have one parameter",
                Subscribe.class.getSimpleName(),
                target.getClass().getName(),
                method.getName()));
    }
}
