package com.mivilin.rescuesdk.internal.app;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service that tells its clients the package name of the application it runs in. It must be
 * declared in the application's manifest.
 */
public class PackageNameRetrieverService extends Service {

    private final RetrieverBinder binder = new RetrieverBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Local binder handed to clients of this service.
     */
    public class RetrieverBinder extends Binder {
        public String getPackageName() {
            return PackageNameRetrieverService.this.getPackageName();
        }
    }

    /**
     * Connection that passes the service's binder to onBound once the service is connected.
     */
    public abstract static class RetrieverConnection implements ServiceConnection {

        public abstract void onBound(RetrieverBinder binder);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onBound((RetrieverBinder) service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
