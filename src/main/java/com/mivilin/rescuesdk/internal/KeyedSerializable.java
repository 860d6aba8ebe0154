package com.mivilin.rescuesdk.internal;

import java.io.Serializable;

/**
 * Serializable with a string-based {@link #getKey() key}.
 */
public interface KeyedSerializable extends Serializable {

    /**
     * Returns the key of this object.
     *
     * @return the key
     */
    String getKey();

}
