/*
 * Resolves a class name to a matching class of type T, returning nothing when there is no match.
 */
package com.garnenex.base.controller;

import android.support.annotation.NonNull;

import com.garnenex.common.util.Maybe;

/**
 * Class lookup interface.
 *
 */
public interface ClassLookup<T> {

    @NonNull
    Maybe<? extends Class<? extends T>> findByName(String name);
}
