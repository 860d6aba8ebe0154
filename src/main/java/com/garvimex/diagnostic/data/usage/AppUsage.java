/*
 * Immutable record of one package's usage: its name, its total time in the foreground and the last
 * time it was used, as read from platform usage stats.
 */
package com.garvimex.diagnostic.data.usage;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AppUsage {
    public final String packageName;
    public final long totalForegroundTime;
    public final long lastTimeUsed;

    public AppUsage(String packageName, long totalForegroundTime, long lastTimeUsed) {
        this.packageName = packageName;
        this.totalForegroundTime = totalForegroundTime;
        this.lastTimeUsed = lastTimeUsed;
    }
}
