/*
 * Computes a polynomial hash over bytes by multiplying by 31 and adding each signed byte; for
 * example, bytes {1, 2} give 1*31+2 = 33. The String overload encodes with the platform default
 * charset first.
 */
package com.garvimex.base.data.usage.hash;

public final class HashUtil {

    public static int hash(String key) {
        byte[] data = key.getBytes();
        return hash(data, 0, data.length);
    }

    public static int hash(byte[] data, int offset, int length) {
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31) + data[offset + i];
        }
        return hash;
    }
}
