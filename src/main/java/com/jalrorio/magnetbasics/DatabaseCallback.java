package com.jalrorio.magnetbasics;

/**
 * Key-value storage the engine and the native libraries use for their settings and tokens.
 */
public abstract class DatabaseCallback {
    public abstract String getKeyValue(String key);

    public abstract boolean keyValueExists(String key);

    public abstract boolean deleteKeyValue(String key);

    public abstract boolean putKeyValue(String key, String value);

    public abstract boolean putEncryptedKeyValue(String key, String value);

    /**
     * Called with the address of each network request the native side makes.
     */
    public abstract void logNetworkRequest(String url);
}
