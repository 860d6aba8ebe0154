/*
 * Immutable, serializable pair of strings. Both values are fixed by the constructor, which accepts
 * null for either.
 */
package com.garnenex.protection.model;

import java.io.Serializable;

public final class StringPair implements Serializable {
    private final String first;
    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final String getFirst() {
        return first;
    }

    public final String getSecond() {
        return second;
    }
}
