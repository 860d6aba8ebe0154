// Stand-in for Google Play services' GmsClient (obfuscated name com.google.android.gms.common.internal.g), which no
// registry here serves: binds the Play services app's service named by a() and wraps its binder with
// a(IBinder). Where that app is missing, as it is here, connecting fails.
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;

public abstract class g implements a_2.f {
    private static final String PACKAGE = "com.google.android.gms";

    private final Context context;
    private final int serviceId;
    private com.google.android.gms.common.api.GoogleApiClient owner;
    private IInterface service;
    private boolean failed;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (g.this) {
                service = a(binder);
                failed = service == null;
            }
            changed();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (g.this) {
                service = null;
            }
            changed();
        }
    };

    protected g(Context context, Looper looper, int serviceId, d settings,
            com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectedListener, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.serviceId = serviceId;
    }

    /** The service interface over the binder. */
    protected abstract IInterface a(IBinder binder);

    /** The action the service is started with. */
    protected abstract String a();

    /** The service's interface descriptor. */
    protected abstract String b();

    /** The lowest Play services version the client needs; none by default. */
    public int f() {
        return 0;
    }

    @Override
    public void connect(com.google.android.gms.common.api.GoogleApiClient owner) {
        synchronized (this) {
            this.owner = owner;
            failed = false;
            try {
                context.getPackageManager().getPackageInfo(PACKAGE, 0);
                bound = context.bindService(new Intent(a()).setPackage(PACKAGE), connection, Context.BIND_AUTO_CREATE);
                failed = !bound;
            } catch (PackageManager.NameNotFoundException | SecurityException e) {
                failed = true;
            }
        }
        changed();
    }

    private void changed() {
        com.google.android.gms.common.api.GoogleApiClient current;
        synchronized (this) {
            current = owner;
        }
        if (current != null) {
            current.onClientStateChanged();
        }
    }

    @Override
    public void disconnect() {
        synchronized (this) {
            if (bound) {
                context.unbindService(connection);
                bound = false;
            }
            service = null;
        }
    }

    @Override
    public synchronized boolean isConnected() {
        return service != null;
    }

    @Override
    public synchronized boolean hasFailed() {
        return failed;
    }

    /** The connected service; without one the call fails as a dead binder does. */
    public final synchronized IInterface r() throws DeadObjectException {
        if (service == null) {
            throw new DeadObjectException();
        }
        return service;
    }
}
