/*
 * Hands out MediaClientLib objects whose methods run on one background thread. getMediaClientLib
 * queues a ClientLibRunnable on a single-thread executor and blocks until that task has fetched
 * the raw library and wrapped it in a dynamic proxy. Each later call on the proxy goes through
 * ProxyHandler, which queues a ProxyCallRunnable on the same executor. Results come back through a
 * per-call ResultHolder released by a ConditionVariable. Void calls other than release return
 * without waiting, so they keep only their order relative to other queued calls.
 */
package com.mivilin.rescuesdk.internal;

import android.content.Context;
import android.os.ConditionVariable;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mivilin.mediaclientlibjava.MediaClientLib;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class prevents UI operations on the MediaClientLib instances from being executed on the Application Thread.
 * Operations are queued and serialized using a SerialExecutor.
 *
 */
public class SerialMediaClientLibProvider implements MediaClientLibProvider {
    /**
     * Per-call slot written on the executor thread and read by the caller after the
     * ConditionVariable opens. It has no locking of its own and relies on that handoff.
     */
    static class ResultHolder {
        private Object value;

        private ResultHolder() {}

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }

    /**
     * Its fields are package-visible because ProxyCallRunnable reads them to make the call and to
     * wrap returned sessions.
     */
    static class ProxyHandler implements InvocationHandler {
        Executor executor;
        Object target;
        EventDispatcher dispatcher;

        public ProxyHandler(Executor executor, Object target, EventDispatcher dispatcher) {
            this.executor = executor;
            this.target = target;
            this.dispatcher = dispatcher;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            final ResultHolder holder = new ResultHolder();
            ConditionVariable variable = new ConditionVariable();
            executor.execute(ProxyCallRunnable.create(this, method, args, holder, variable));
            // no return value so no need to wait, except for release
            if (method.getReturnType() == void.class && !method.equals(releaseMethod)) return holder.getValue();
            // Blocks the calling thread. A proxied call made from the executor thread itself would
            // wait forever, because the queued task cannot run until the current one returns.
            variable.block();
            return holder.getValue();
        }
    }

    static final private Method releaseMethod;
    final Logger logger = LoggerFactory.getLogger(getClass().getName());

    static {
        // Calls release on a MethodRecorder proxy to capture its Method object, so invoke can
        // recognise release with equals.
        MethodRecorder releaseRecorder = new MethodRecorder<>(MediaClientLib.class);
        ((MediaClientLib) releaseRecorder.getProxy()).release();
        releaseMethod = releaseRecorder.getLastMethod();
    }

    @Inject
    public SerialMediaClientLibProvider(@Named("raw") MediaClientLibProvider rawProvider,
                                   EventDispatcher eventDispatcher, Context context) {
        this.rawProvider = rawProvider;
        this.eventDispatcher = eventDispatcher;
        this.context = context;
        // Each provider creates its own worker thread, so proxies from different providers are not
        // ordered against each other.
        this.executor = createExecutor();
    }

    MediaClientLibProvider rawProvider;
    EventDispatcher eventDispatcher;
    Context context;
    Executor executor;

    @Override
    public MediaClientLib getMediaClientLib() {
        final ResultHolder holder = new ResultHolder();
        ConditionVariable variable = new ConditionVariable();
        executor.execute(ClientLibRunnable.create(this, holder, variable));
        // Waits for ClientLibRunnable to open the variable. The result is null when the raw
        // provider returned none.
        variable.block();
        return (MediaClientLib) holder.getValue();
    }

    /**
     * Returns a proxy that executes the calls of the given InterfaceClass through executor.
     */
    static <WrapperInterface> WrapperInterface wrap(WrapperInterface wrapped, Class<WrapperInterface> InterfaceClass,
                                                    Executor executor, EventDispatcher eventDispatcher) {
        // null passes through unwrapped, so a missing library or session stays null instead of
        // becoming a proxy.
        if (wrapped == null) {
            return null;
        }
        Class<?>[] interfaces = {InterfaceClass};
        // The proxy implements only InterfaceClass, so it can be cast to that interface alone.
        return (WrapperInterface) Proxy.newProxyInstance(SerialMediaClientLibProvider.class.getClassLoader(), interfaces,
                new ProxyHandler(executor, wrapped, eventDispatcher));
    }

    private Executor createExecutor() {
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        return SerialExecutor.wrap(singleThreadExecutor);
    }

    /**
     * Exposes the same executor, so other code can queue work in order with the proxied calls.
     */
    public Executor getExecutor() {
        return executor;
    }
}
