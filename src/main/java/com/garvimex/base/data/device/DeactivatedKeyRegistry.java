/*
 * Tracks which string keys have been switched off and answers whether a key is still active.
 */
package com.garvimex.base.data.device;

public interface DeactivatedKeyRegistry {
    boolean isActive(String key);

    void deactivate(String key);
}
