/*
 * Keeps the unused-app list in a model cache under one key. save writes the list as given, and
 * load reads it back and removes packages no longer installed before returning it. Both methods
 * are synchronized on the store, so a load's in-place removal cannot interleave with a save on the
 * same instance.
 */
package com.garvimex.diagnostic.appusage.store;

import com.garnenex.common.cache.ModelCache;
import com.garvimex.base.data.device.InstalledPackages;
import com.garvimex.diagnostic.appusage.model.UnusedApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Saves the unused packages in the specified cache under the "unused_apps" key.
 * @see com.garnenex.common.cache.ModelCache
 */
public final class CachedUnusedAppStore implements UnusedAppStore {
    private ModelCache cache;
    private InstalledPackages packageFilter;

    public CachedUnusedAppStore(ModelCache cache, InstalledPackages packageFilterProvider) {
        this.cache = cache;
        this.packageFilter = packageFilterProvider;
    }

    @Override
    public synchronized void save(List<UnusedApp> data) {
        this.cache.store("unused_apps", data);
    }

    @Override
    public synchronized List<UnusedApp> load() {
        // Only a value the cache reports as an ArrayList is read; a missing key or a null load
        // yields an immutable empty list.
        if (this.cache.has("unused_apps", ArrayList.class)) {
            final List<UnusedApp> apps = this.cache.load("unused_apps", ArrayList.class);
            if (apps == null) {
                return Collections.emptyList();
            }
            final Iterator<UnusedApp> iterator = apps.iterator();
            while (iterator.hasNext()) {
                if (!this.packageFilter.isInstalled(iterator.next().getPackageName())) {
                    iterator.remove();
                }
            }
            return apps;
        } else {
            return Collections.emptyList();
        }
    }
}
