/*
 * Persists app-rating prompt state in a KeyValueDao under keys prefixed with
 * rating_state_provider. Each setter writes its value as text through putString, and each getter
 * reads the same key back with the typed getBoolean or getLong, passing false or 0 as the
 * fallback.
 */
package com.garnenex.lean.data.provider;

import com.garnenex.base.data.dao.KeyValueDao;

public final class RatingStateStore implements RatingState {

    private KeyValueDao store;

    public RatingStateStore(KeyValueDao store) {
        this.store = store;
    }

    @Override
    public final void markAppRated() {
        store.putString("rating_state_provider.app_rated", Boolean.toString(true));
    }

    @Override
    public final void setUserRegistrationTime(long userRegistrationTime) {
        store.putString("rating_state_provider.user_registration_time", Long.toString(userRegistrationTime));
    }

    @Override
    public final void optOut() {
        store.putString("rating_state_provider.opted_out", Boolean.toString(true));
    }

    @Override
    public final boolean isAppRated() {
        return store.getBoolean("rating_state_provider.app_rated", false);
    }

    @Override
    public final boolean isOptedOut() {
        return store.getBoolean("rating_state_provider.opted_out", false);
    }

    @Override
    public final long getRequestTime() {
        // This class has no setter for request_time; it only reads that key, with 0 as the
        // fallback.
        return store.getLong("rating_state_provider.request_time", 0);
    }

    @Override
    public final long getUserRegistrationTime() {
        return store.getLong("rating_state_provider.user_registration_time", 0);
    }
}
