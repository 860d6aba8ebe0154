/*
 * Picks the storage provider for the running API level: KitKat and later read volumes from the
 * context's external files directories, older versions from MountFileReader.
 */
package com.garvimex.alerts.data.provider;

import android.content.Context;
import android.os.Build;

import com.garvimex.alerts.data.model.EnvironmentWrapper;
import com.garvimex.alerts.util.MountFileReader;

public class StorageProviderFactory {

    private Context context;

    public StorageProviderFactory(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new provider, which loads its storages in its constructor.
     */
    public StorageProvider getProvider() {
        StorageProvider provider;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            provider = new KitKatStorageProvider(this.context, EnvironmentWrapper.getInstance());
        } else {
            provider = new GingerbreadStorageProvider(EnvironmentWrapper.getInstance(), MountFileReader.getInstance());
        }
        return provider;
    }

}
