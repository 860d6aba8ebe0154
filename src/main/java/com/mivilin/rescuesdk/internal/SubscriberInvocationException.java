/*
 * Wraps a failure raised while invoking a subscriber method, with a message such as "Failed to
 * invoke Foo.bar(...)".
 */
package com.mivilin.rescuesdk.internal;

import java.lang.reflect.Method;

class SubscriberInvocationException extends RuntimeException {
    SubscriberInvocationException(Object target, Method method, Throwable cause) {
        super(String.format("Failed to invoke %s.%s(...)", target.getClass().getName(), method.getName()), cause);
    }
}
