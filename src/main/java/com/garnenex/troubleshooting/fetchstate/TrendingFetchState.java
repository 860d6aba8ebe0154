/*
 * Tracks the trending-articles fetch under two fixed keys, so there is one shared record for
 * trending.
 */
package com.garnenex.troubleshooting.fetchstate;

import com.garnenex.base.data.contract.KeyValueStore;

public final class TrendingFetchState extends FetchRecord {

    public TrendingFetchState(KeyValueStore store) {
        super(store);
    }

    @Override
    final String timeKey() {
        return "trending_fetch_time";
    }

    @Override
    final String localeKey() {
        return "trending_fetch_locale";
    }
}
