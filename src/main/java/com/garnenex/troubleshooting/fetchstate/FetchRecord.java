/*
 * Stores a fetch time and a locale in a key-value store under keys supplied by subclasses. Each
 * subclass therefore tracks its own fetch separately in the same store.
 */
package com.garnenex.troubleshooting.fetchstate;

import com.garnenex.base.data.contract.KeyValueStore;
import com.garnenex.common.util.Maybe;

abstract class FetchRecord implements FetchState {

    private KeyValueStore store;

    FetchRecord(KeyValueStore store) {
        this.store = store;
    }

    public void setFetchTime(long fetchTime) {
        store.putString(timeKey(), String.valueOf(fetchTime));
    }

    @Override
    public long getFetchTime() {
        // Returns 0 when no time has been stored under the key.
        return store.getLong(timeKey(), 0L);
    }

    public void setLocale(String locale) {
        store.putString(localeKey(), locale);
    }

    @Override
    public Maybe<String> getLocale() {
        return Maybe.just(store.getString(localeKey()));
    }

    abstract String timeKey();
    abstract String localeKey();
}
