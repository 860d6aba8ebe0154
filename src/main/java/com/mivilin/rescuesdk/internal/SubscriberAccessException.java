/*
 * Thrown when invoking a subscriber fails with IllegalAccessException; for method bar on class Foo
 * the message reads "Subscribe annotated Foo.bar(...) must have public modifier".
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.Subscribe;

import java.lang.reflect.Method;

class SubscriberAccessException extends RuntimeException
{
    SubscriberAccessException(Object target, Method method, Throwable cause){
        super(String.format("%s annotated %s.%s(...) must have public modifier",
                Subscribe.class.getSimpleName(),
                target.getClass().getName(),
                method.getName()),
                cause);
    }
}
