/*
 * Keeps deactivated keys as one comma-separated string in a KeyValueStore; isActive scans that
 * string, and deactivate appends to it.
 */
package com.garvimex.base.data.device;

import com.garnenex.common.util.StringUtils;

public final class DeactivatedKeyStore implements DeactivatedKeyRegistry {
    private final KeyValueStore store;

    public DeactivatedKeyStore(KeyValueStore store) {
        this.store = store;
    }

    @Override
    public final boolean isActive(String key) {
        // Set when the key is found among the deactivated keys; the method returns the opposite,
        // so a found key is reported as not active.
        boolean active = false;
        //1. check validity of key
        if (key != null && key.matches("[0-9a-zA-Z_]+")) {
            //2. get deactivated key
            String keys = getDeactivatedKeys();
            //3. check key from keys
            String[] split = keys.split(",");
            for (String aSplit : split) {
                if (aSplit.equals(key)) {
                    active = true;
                    break;
                }
            }
            return !active;
        }

        // A null key, or one with characters other than letters, digits and underscore, is
        // reported as not active.
        return false;
    }

    @Override
    public final void deactivate(String key) {
        // Keys failing the same pattern are ignored, which keeps commas out of the stored list.
        // Deactivating a key twice appends it twice, and lookups still match it.
        if (key != null && key.matches("[0-9a-zA-Z_]+")) {
            String keys = getDeactivatedKeys();
            if (StringUtils.isEmpty(keys)) {
                saveDeactivatedKeys(key);
            } else {
                saveDeactivatedKeys(keys + "," + key);
            }
        }
    }

    private String getDeactivatedKeys() {
        String keys = store.getString("deactivated_keys");
        // A stored value that is empty, or not a comma-separated run of allowed keys, is treated
        // as no keys. Splitting that empty string yields one empty entry that no valid key can
        // equal, and the next deactivate overwrites the bad value with just the new key.
        if (StringUtils.isEmpty(keys) || !keys.matches("(?:[0-9a-zA-Z_]+,?)+")) {
            keys = "";
        }
        return keys;
    }

    private void saveDeactivatedKeys(String keys) {
        store.putString("deactivated_keys", keys);
    }
}
