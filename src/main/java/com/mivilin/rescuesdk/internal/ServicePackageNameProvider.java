/*
 * Provides a package name by binding to PackageNameRetrieverService and reading it from the
 * binder, blocking the caller until the answer arrives. The anonymous connection stores the name,
 * opens the condition variable that releases the caller and unbinds itself. If binding cannot
 * start, an IllegalStateException tells the developer to declare the service in the manifest.
 */
package com.mivilin.rescuesdk.internal;

import android.content.Context;
import android.content.Intent;
import android.os.ConditionVariable;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.mivilin.rescuesdk.internal.app.PackageNameRetrieverService;

import java.util.concurrent.atomic.AtomicReference;

public class ServicePackageNameProvider implements Provider<String> {

    private final Context context;

    @Override
    public String get() {
        return fetchPackageName();
    }

    @Inject
    public ServicePackageNameProvider(Context context) {
        this.context = context;
    }

    public String fetchPackageName() {
        Intent intent = new Intent(context, PackageNameRetrieverService.class);
        final AtomicReference<String> packageName = new AtomicReference<>();
        final ConditionVariable ready = new ConditionVariable();

        PackageNameRetrieverService.RetrieverConnection connection = new PackageNameRetrieverService.RetrieverConnection() {
            @Override
            public void onBound(PackageNameRetrieverService.RetrieverBinder binder) {

                String name = binder.getPackageName();
                // The reference carries the name from the callback thread to the waiting caller.
                packageName.set(name);
                ready.open();
                // Unbinds right after reading, so each call binds and releases the service once.
                context.unbindService(this);
            }
        };

        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("Failed to bind to service " + PackageNameRetrieverService.class.getName() + ". Ensure that it is declared in your application's manifest!");
        }

        // Waits with no timeout, so this call returns only after onBound has run.
        ready.block();

        return packageName.get();
    }
}
