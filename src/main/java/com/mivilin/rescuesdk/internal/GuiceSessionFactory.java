/*
 * Builds sessions through Guice. Callers can register modules that override the service stack,
 * override modules applied last over the injector module, and extension classes. create checks the
 * permission and the callback, then builds the injector on a new cached thread pool with the app
 * customer id and posts the session to the main thread. createSession does the same work
 * synchronously with a ProtocolModule. The injector's DeferredSession instance becomes the
 * returned Session.
 */
package com.mivilin.rescuesdk.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.common.annotations.VisibleForTesting;
import com.google.inject.Guice;
import com.google.inject.Module;
import com.google.inject.ProvisionException;
import com.google.inject.util.Modules;
import com.mivilin.rescuesdk.api.ext.Extension;
import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.SessionFactory;
import com.mivilin.rescuesdk.internal.ext.ExtensionModule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GuiceSessionFactory extends SessionFactory {


    /**
     * These are applied through Modules.override over the whole injector module, so their bindings
     * win over the core and extension bindings.
     */
    private List<Module> extraModules = new ArrayList<>();
    /**
     * Each module overrides the module built so far, in insertion order, so for the same key a
     * later module wins over an earlier one.
     */
    private ArrayList<Module> modules = new ArrayList<>();
    /**
     * Holds the extension classes installed into both module stacks; each one is validated against
     * those already registered before it is added.
     */
    private Set<Class<? extends Extension>> extensionClasses = new HashSet<>();

    /**
     * Returns this for chaining; modules are read only when a module is built, so they must be
     * added before a session is created.
     */
    public SessionFactory addModule(Module module) {
        modules.add(module);
        return this;
    }

    public SessionFactory addOverrideModule(Module module) {
        extraModules.add(module);
        return this;
    }


    /**
     * Builds the injector on the calling thread; the executor created here is handed into the core
     * module.
     */
    public Session createSession(Context context) {
        context = wrapContext(context);
        return createSessionWithModules(context, Executors.newCachedThreadPool(), buildModule(context, new ProtocolModule()));
    }

    @Override
    public void useExtension(Class<? extends Extension> extension) {
        // Validation runs before insertion, so the validator sees only earlier extensions, and if
        // it throws the class is not added.
        registerExtension(extension);
        extensionClasses.add(extension);
    }

    private void registerExtension(Class<? extends Extension> extension) {
        new ExtensionValidator().validate(extensionClasses, extension);
    }

    @Override
    public void create(Context context, String appCustomerId, SessionCreationCallback callback) {
        context = wrapContext(context);
        // The permission check runs before the null-callback check, so a context without INTERNET
        // fails with RuntimeException even when the callback is null.
        checkInternetPermission(context);


        if (callback == null) {
            throw new IllegalArgumentException("callback must not be null");
        }

        // A new pool is made on each call; the same executor runs the creation task and is passed
        // into the injector for the session's own work.
        ExecutorService executor = Executors.newCachedThreadPool();
        final Module module = buildModule(context, new AppIdModule(appCustomerId));
        executor.execute(new SessionCreationTask(context, callback, module, executor));
    }

    private Context wrapContext(Context context) {
        // Only the application context is wrapped, so an Activity passed in is not kept through
        // it.
        ContextWrapper comContext = new ContextWrapper(context.getApplicationContext());
        return comContext;
    }

    class SessionCreationTask implements Runnable {
        private Context context;
        final SessionCreationCallback callback;
        private final Module module;
        private final ExecutorService executor;

        private SessionCreationTask(Context context, SessionCreationCallback callback, Module module, ExecutorService executor) {
            this.context = context;
            this.callback = callback;
            this.module = module;
            this.executor = executor;
        }

        @Override
        public void run() {
            // Runs on the executor thread; a ProvisionException surfaces here as a
            // RuntimeException, and then no callback is posted.
            final Session session = createSessionWithModules(context, executor, module);
            // The callback is delivered on the main thread
            new Handler(Looper.getMainLooper()).post(() -> callback.onSessionCreated(session));
        }
    }

    @VisibleForTesting
    public Session createSessionWithModules(Context context, ExecutorService executor, Module... extra) {
        Module module = (buildInjectorModule(context, executor, extra));
        try {
            // DeferredSession is the root that pulls the bound object graph out of the injector.
            return Guice.createInjector(module).getInstance(DeferredSession.class);
        } catch (ProvisionException ex) {
            throw wrapProvisionException(ex);
        }
    }

    private RuntimeException wrapProvisionException(ProvisionException ex) {
        throw new RuntimeException("Unable to create Rescue session", ex);
    }

    public Module buildModule(Context context, Module extra) {
        // The caller's module goes inside ServiceModule, and extensions are installed with
        // DefaultModuleInstaller here but with AnnotatedModuleInstaller in buildInjectorModule.
        // With modules [A, B] the result is override(override(base).with(A)).with(B).
        Module module = Modules.combine(new SessionModule(new ServiceModule(extra)), new ExtensionModule(extensionClasses, new ExtensionModule.DefaultModuleInstaller()));
        for (Module m : modules) {
            module = Modules.override(module).with(m);
        }
        return module;
    }

    public Module buildInjectorModule(Context context, ExecutorService executor, Module... extra) {
        // Combines the annotated extension modules with CoreModule, which receives the module from
        // buildModule through extra, and then lets extraModules override both.
        return Modules.override(Modules.combine(new ExtensionModule(extensionClasses, new ExtensionModule.AnnotatedModuleInstaller()),
                new CoreModule(context, executor, extra)))
                .with(extraModules);
    }

    private static void checkInternetPermission(Context context) {
        // Checks the permission for both the caller and this process.
        if (context.checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
            throw new RuntimeException("missing android.permission.INTERNET");
        }
    }



}
