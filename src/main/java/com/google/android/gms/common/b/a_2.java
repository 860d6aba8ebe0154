/*
 * Logging helper keyed by an Android log tag. On construction it finds the lowest log level
 * enabled for the tag. Debug-level calls format the message with an optional prefix only when that
 * level allows it.
 */
package com.google.android.gms.common.b;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.j;

import java.util.Locale;

@KeepForSdk
public final class a_2 {
    private final String a;
    private final String b;
    private final int d;
    private final j c;

    @KeepForSdk
    public a_2(String tag, String... extra) {
        // The extra arguments are not used; every public instance gets an empty prefix.
        this(tag, "");
    }

    private a_2(String tag, String prefix) {
        this.b = prefix;
        this.a = tag;
        this.c = new j(tag);
        // lowest log level that is enabled for the tag
        int e = 2;
        // The loop runs from 2 (VERBOSE) to 7 (ASSERT). If only INFO (4) and above are loggable,
        // it fails at 2 and 3 and stops with e = 4. If no level is loggable it ends at 8.
        while (7 >= e && !Log.isLoggable(tag, e)) {
            e++;
        }
        this.d = e;
    }

    @KeepForSdk
    public final void a(String message, @Nullable Object... args) {
        // 3 is DEBUG, so the message is formatted only when DEBUG or VERBOSE is enabled for the
        // tag.
        if (this.d <= 3) {
            b(message, args);
        }
    }

    private final String b(String message, @Nullable Object... args) {
        // String.format runs only when arguments are given, so a message holding a literal "%" and
        // no arguments is never parsed as a format.
        if (args != null && args.length > 0) {
            message = String.format(Locale.US, message, args);
        }
        return this.b.concat(message);
    }
}
