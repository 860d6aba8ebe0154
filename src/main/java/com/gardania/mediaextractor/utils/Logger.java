package com.gardania.mediaextractor.utils;

import android.util.Log;

/**
 * The extractor's log, written to the Android log.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
