/*
 * Records when, and in which locale, one category's articles were fetched, with the store keys
 * built from the category name.
 */
package com.garnenex.troubleshooting.fetchstate;

import com.garnenex.base.data.contract.KeyValueStore;

public final class CategoryFetchState extends FetchRecord {
    /**
     * Must be set before any read or write, since both keys embed it; left null, the keys end in
     * "null".
     */
    public String category;

    public CategoryFetchState(KeyValueStore store) {
        super(store);
    }

    @Override
    final String timeKey() {
        return "CATEGORY_FETCHED_" + category;
    }

    @Override
    final String localeKey() {
        return "CATEGORY_FETCHED_LOCALE_" + category;
    }
}
