/*
 * Executor task that performs one proxied call on the real target. It stores the result in the
 * shared ResultHolder and opens the ConditionVariable the calling thread waits on. A returned
 * MediaSession is wrapped in a CameraAwareSession and then in another serializing proxy, so that
 * session's calls also run on the same executor.
 */
package com.mivilin.rescuesdk.internal;

import android.os.ConditionVariable;

import com.mivilin.mediaclientlibjava.MediaSession;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ProxyCallRunnable implements Runnable {
    private final SerialMediaClientLibProvider.ProxyHandler handler;
    private final Method method;
    private final Object[] args;
    private final SerialMediaClientLibProvider.ResultHolder holder;
    private final ConditionVariable variable;

    private ProxyCallRunnable(SerialMediaClientLibProvider.ProxyHandler handler, Method method, Object[] args, SerialMediaClientLibProvider.ResultHolder holder, ConditionVariable variable) {
        this.handler = handler;
        this.method = method;
        this.args = args;
        this.holder = holder;
        this.variable = variable;
    }

    public static Runnable create(SerialMediaClientLibProvider.ProxyHandler handler, Method method, Object[] args, SerialMediaClientLibProvider.ResultHolder holder, ConditionVariable variable) {
        return new ProxyCallRunnable(handler, method, args, holder, variable);
    }

    @Override
    public final void run() {
        try {
            // Runs on the executor thread. Method.invoke accepts null args for methods with no
            // parameters.
            final Object result = method.invoke(handler.target, args);
            holder.setValue(
                    // returned sessions are wrapped as well
                    method.getReturnType() == MediaSession.class ?
                            SerialMediaClientLibProvider.wrap(new CameraAwareSession((MediaSession) result, new CameraHardwareChecker(), handler.dispatcher), MediaSession.class, handler.executor, handler.dispatcher) : result);
            // Opened only after the holder is set, so the waiting caller reads the stored result.
            variable.open();
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
            // Opened before rethrowing so the waiting caller is released. The caller then reads a
            // null result, while the exception surfaces on the executor thread.
            variable.open();
            throw new RuntimeException(e);
        }
    }
}
