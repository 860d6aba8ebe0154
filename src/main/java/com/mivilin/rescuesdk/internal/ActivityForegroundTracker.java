/*
 * Tracks whether any activity of the app is started and tells registered callbacks when that
 * changes. It keeps a count of started activities, which onActivityStarted raises and
 * onActivityStopped lowers. After each change, updateForeground compares the count with the stored
 * inForeground flag. Only when the flag flips does it notify every listener through onForeground,
 * which calls onConnected or onDisconnected depending on the new flag. The other lifecycle
 * callbacks are deliberately empty.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityForegroundTracker
implements ActivityLifecycleListener {
    /**
     * Last reported state; listeners are notified only when updateForeground changes this value.
     */
    private boolean inForeground;
    private List<ConnectionCallback> listeners = new ArrayList<ConnectionCallback>();
    /**
     * Net number of started activities, raised on start and lowered on stop.
     */
    private AtomicInteger startedCount = new AtomicInteger();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.startedCount.incrementAndGet();
        this.updateForeground();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.startedCount.decrementAndGet();
        this.updateForeground();
    }

    /**
     * Trace for two activities: start A (count 1, flips to foreground, onConnected), start B
     * (count 2, no change), stop A (count 1, no change), stop B (count 0, flips back,
     * onDisconnected).
     */
    private void updateForeground() {
        int startedCount = this.startedCount.get();
        boolean newForeground = this.inForeground;
        if (this.inForeground) {
            if (startedCount == 0) {
                newForeground = false;
            }
        } else if (startedCount == 1) {
            newForeground = true;
        }

        if (newForeground != this.inForeground) {
            this.inForeground = newForeground;
            Iterator<ConnectionCallback> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                onForeground(iterator.next());
            }
        }
    }

    @Override
    public void onForeground(ConnectionCallback listener) {
        if (this.inForeground) {
            listener.onConnected();
        } else {
            listener.onDisconnected();
        }
    }

    @Override
    public void addListener(ConnectionCallback listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(ConnectionCallback listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
