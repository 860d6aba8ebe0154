/*
 * Implements findByName against the list each subclass returns from getClasses, returning the
 * first class whose name matches.
 */
package com.garnenex.base.controller;

import android.support.annotation.NonNull;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;

import java.util.List;

public abstract class ClassLookupBase<T> implements ClassLookup<T> {
    @Override
    @NonNull
    public final Maybe<? extends Class<? extends T>> findByName(String name) {

        // Null or empty names skip the search and return nothing.
        if (StringUtils.notEmpty(name)) {
            for (Class<? extends T> clazz : getClasses()) {
                // Accepts the full binary name, the simple name or the canonical name. For
                // example, DataForecastSetupFragment or its fully qualified name both resolve.
                if (name.equals(clazz.getName())
                        || name.equals(clazz.getSimpleName())
                        || name.equals(clazz.getCanonicalName())) {
                    return Maybe.just(clazz);
                }
            }
        }

        return Maybe.nothing();
    }

    protected abstract List<Class<? extends T>> getClasses();
}
