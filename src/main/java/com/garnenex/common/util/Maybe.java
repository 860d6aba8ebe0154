/*
 * Wraps an optional value where null means absent, so Maybe.just(null) and Maybe.nothing() behave
 * the same and compare equal.
 */
package com.garnenex.common.util;

/**
 * Encapsulates a value which may or may not exist.
 *
 * @param <T> type of the held value
 */
public class
Maybe<T> {

    T value;


    public Maybe(T value)
    {
        this.value = value;
    }


    public T
    getValue()
    {
        return value;
    }


    public boolean
    hasValue()
    {
        return value != null;
    }


    public static <T> Maybe<T>
    just(T value)
    {
        return new Maybe<T>(value);
    }


    public static <T> Maybe<T>
    nothing()
    {
        return new Maybe<T>(null);
    }


    /**
     * Returns the fallback only when the held value is null; for example, nothing().getValue("x")
     * gives "x".
     */
    public T
    getValue(T orValue)
    {
        if (value == null) {
            return orValue;
        } else {
            return value;
        }
    }


    /**
     * Equality compares the held values. hashCode matches it by returning the value's hash, or 0
     * for an empty Maybe.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (obj instanceof Maybe) {

            Maybe maybe = (Maybe)obj;

            if (value == null) {
                return (maybe.value == null);
            } else {
                return (value.equals(maybe.value));
            }

        } else {
            return false;
        }
    }


    @Override
    public int hashCode()
    {
        if (value != null) {
            return value.hashCode();
        } else {
            return 0;
        }
    }
}
