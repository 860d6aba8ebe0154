package com.gardania.mediaextractor.utils;

import android.util.Base64;

/**
 * Images (contact photos, app icons) as text in the backup files: Base64 without line breaks.
 */
public final class ImageCodec {
    private ImageCodec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException for text that is not Base64.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
