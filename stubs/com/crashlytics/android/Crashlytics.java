// Stand-in for Crashlytics (com.crashlytics.android), which no registry here serves. Once started
// through Fabric.with, keeps the user id, log lines and exceptions in memory and sends nothing;
// before that, or with a disabled core, it drops them.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics extends Kit {
    /** Like the service, only the most recent lines are kept. */
    private static final int MAX_LINES = 256;

    private final CrashlyticsCore core;
    private final List<String> lines = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private String userIdentifier;

    public Crashlytics() {
        this(new CrashlyticsCore.Builder().build());
    }

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    private static Crashlytics active() {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        return kit != null && !kit.core.isDisabled() ? kit : null;
    }

    public static void log(String message) {
        Crashlytics kit = active();
        if (kit != null) {
            synchronized (kit) {
                if (kit.lines.size() == MAX_LINES) {
                    kit.lines.remove(0);
                }
                kit.lines.add(message);
            }
        }
    }

    public static void logException(Throwable throwable) {
        Crashlytics kit = active();
        if (kit != null && throwable != null) {
            synchronized (kit) {
                kit.exceptions.add(throwable);
            }
        }
    }

    public static void setUserIdentifier(String identifier) {
        Crashlytics kit = active();
        if (kit != null) {
            synchronized (kit) {
                kit.userIdentifier = identifier;
            }
        }
    }

    public static class Builder {
        private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

        public Builder() {
        }

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
