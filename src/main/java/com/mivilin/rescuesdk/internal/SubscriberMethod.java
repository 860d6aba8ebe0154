package com.mivilin.rescuesdk.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A subscriber method bound to its target object.
 */
class SubscriberMethod {
    private Object target;
    private Method method;

    SubscriberMethod(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    /**
     * Invokes the wrapped method on target with event as parameter.
     * @param event parameter for method.
     */
    void invoke(Object event) {

        // An IllegalAccessException becomes a SubscriberAccessException, whose message asks for a
        // public modifier.
        try {
            if (needsAccessibilityOverride()) {
                method.setAccessible(true);
            }
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new SubscriberAccessException(target, method, e);
        } catch (InvocationTargetException e) {
            // if the invoked method itself threw a runtime exception, wrap that one
            Throwable cause = e.getCause();
            // A RuntimeException thrown by the subscriber is wrapped directly. Checked exceptions
            // keep the InvocationTargetException as the cause.
            if (cause instanceof RuntimeException) {
                throw new SubscriberInvocationException(target, method, cause);
            } else {
                throw new SubscriberInvocationException(target, method, e);
            }
        }
    }

    /**
     * Checks if method needs to be marked accessible for invocation.
     * @return boolean
     */
    private boolean needsAccessibilityOverride() {
        // Only public methods are forced accessible, for example public methods of a non-public
        // class. Non-public methods are left as they are and fail with an access error.
        return Modifier.isPublic(method.getModifiers()) && !method.isAccessible();
    }

    /**
     * Assumes exactly one parameter, which validateSubscriber enforces.
     */
    Class getParameterType() {
        return method.getParameterTypes()[0];
    }
}
