/*
 * Guice module that builds the SDK's shared object graph from an Android Context, a
 * caller-supplied ExecutorService and a module array, all passed in at construction. configure
 * binds those three values as instances, along with the executor, session and subscriber
 * interfaces. It also creates ProducerRegistrar eagerly, so the core producers reach both buses as
 * soon as the injector is built. The @Provides methods fetch Android system services from the
 * bound Context. They also build two singleton event buses, the internal one and the @ApiBus one,
 * each wrapped in ProducerAwareDispatcher and given producers for the two connection-state event
 * classes.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.util.Providers;
import com.mivilin.rescuesdk.api.chat.event.ChatConnectionStateEvent;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Producer;
import com.mivilin.rescuesdk.api.session.event.ConnectionStateEvent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class CoreModule extends AbstractModule {

    private Context context;
    private ExecutorService executorService;
    private Module[] modules;

    public static class NullWindowModule extends AbstractModule {
        @Override
        protected void configure() {
            bind(SubscriberFactory.class).toProvider(Providers.<SubscriberFactory>of(null));
        }
    }

    public CoreModule(Context context, ExecutorService executorService,
                      Module[] modules
    ) {
        this.context = context;
        this.executorService = executorService;
        this.modules = modules;
    }

    @Override
    protected void configure() {
        // Declares the core producer set so it can be injected even when no module adds a
        // producer.
        Multibinder.newSetBinder(binder(), Producer.class, CoreProducers.class);
        // Eager, so the registrar's constructor runs at injector creation and adds every
        // @CoreProducers producer to both the internal and the API bus.
        bind(ProducerRegistrar.class).asEagerSingleton();
        bind(Context.class).toInstance(context);
        bind(ExecutorService.class).toInstance(executorService);
        // A plain Executor is the shared service; the MainThread one runs on the main thread.
        bind(Executor.class).toInstance(executorService);
        bind(Executor.class).annotatedWith(MainThread.class).to(MainThreadExecutor.class);
        bind(SessionProvider.class).to(ChildInjectorSessionProvider.class);
        bind(SubscriberFactory.class).to(SessionCloseSubscriberFactory.class);
        bind(Module[].class).toInstance(modules);
    }


    @Provides
    protected WindowManager provideWindowManager(Context mContext) {
        return (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);

    }

    @Provides
    public Gate provideGate() {
        // Unscoped: each injection receives a fresh ConditionGate rather than a shared one.
        return new ConditionGate();
    }

    @Provides
    public ScheduledExecutorService provideScheduledExecutorService() {
        // Unscoped, so each injection point gets its own new single-thread scheduler.
        return Executors.newSingleThreadScheduledExecutor();
    }

    @Provides
    protected TelephonyManager provideTelephonyManager(Context mContext) {
        return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Provides @Singleton @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected ActivityLifecycleListener provideActivityLifecycleListener() {
        return NotificationHolder.getCallbacks();
    }

    @Provides @Singleton
    protected EventDispatcher provideInternalBus(@Nullable SubscriberFactory factory) {
        EventDispatcher eventBus = new ProducerAwareDispatcher(new AndroidEventDispatcher("internalBus"));
        // With the default SessionCloseSubscriberFactory binding, the added subscriber declines
        // the target of each ConnectingEventWithTarget reaching this bus.
        if (factory != null) {
            eventBus.add(factory.create());
        }
        registerProducers(eventBus);
        return eventBus;
    }

    private void registerProducers(EventDispatcher eventBus) {
        eventBus.add(Producer.forClass(ConnectionStateEvent.class));
        eventBus.add(Producer.forClass(ChatConnectionStateEvent.class));
    }

    /**
     * Unlike the internal bus, no SubscriberFactory subscriber is added here; both buses get
     * producers for the same two event classes.
     */
    @Provides @Singleton @ApiBus
    protected EventDispatcher provideApiBus() {
        EventDispatcher eventBus = new ProducerAwareDispatcher(new AndroidEventDispatcher("apiBus"));
        registerProducers(eventBus);
        return eventBus;
    }

}
