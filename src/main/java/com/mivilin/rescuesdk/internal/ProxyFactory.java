package com.mivilin.rescuesdk.internal;

import com.google.common.base.Defaults;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * A convenient factory for creating no-op proxy objects.
 */
public final class ProxyFactory {

    /**
     * One proxy instance is shared by every interface in types.
     */
    private final Object proxy;
    private List<Class> types;

    /**
     * Every class in impls must be an interface, as Proxy.newProxyInstance requires.
     */
    public ProxyFactory(Class[] impls) {
        types = Arrays.asList(impls);
        proxy = Proxy.newProxyInstance(getClass().getClassLoader(), impls, new ProxyHandler());
    }

    public static ProxyFactory of(Class... impls) {
        return new ProxyFactory(impls);
    }

    /**
     * Returns a dynamic proxy instance of {@code type}.
     *
     * <p>All method calls return the default value for the {@link Method#getReturnType()} of the method,
     * and an empty set for a {@link java.util.Set}.
     *
     * @param type The interface class to proxy.
     * @param <T> The type of the proxy.
     * @return The proxy.
     * @throws ClassCastException If the factory does not implement <i>type</i>.
     */
    public final <T> T getProxy(Class<T> type) {
        // Only exact interfaces passed at construction are accepted; a superinterface of one is
        // rejected.
        if (types.contains(type)) {
            return (T)proxy;
        } else {
            throw new ClassCastException("This factory does not implement " + type.getName());
        }
    }

    /**
     * Returns a default proxy of <i>type</i>.
     *
     * @param type The type.
     * @param <T> The type.
     * @return A default proxy of <i>type</i>.
     */
    public static <T> T createProxy(Class<T> type) {
        return of(type).getProxy(type);
    }

    /**
     * Returns <i>use</i> if non-null, otherwise a default proxy of <i>type</i>.
     *
     * @param use The object to use if it is non-null.
     * @param type The type to return a proxy of if <i>use</i> is null.
     * @param <T> The type.
     * @return <i>use</i> if non-null, otherwise a default proxy of <i>type</i>.
     */
    public static <T> T orDefault(@Nullable T use, Class<T> type) {
        if (use != null) {
            return use;
        } else {
            return createProxy(type);
        }
    }

    /**
     * Answers every call with the default of its return type: null, false, zero, or nothing for
     * void.
     */
    static class ProxyHandler implements InvocationHandler {
        private ProxyHandler() {
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            // A set comes back empty, not null: callers add a no-op proxy's set to their own (the
            // default StreamingSession's visitors in RescueSessionController).
            if (method.getReturnType() == java.util.Set.class) {
                return new java.util.HashSet<Object>();
            }
            return Defaults.defaultValue(method.getReturnType());
        }
    }

}
