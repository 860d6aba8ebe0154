/*
 * Lets callbacks be added and removed; each callback has onPause and onResume.
 */
package com.mivilin.rescuesdk.internal;

public interface PauseNotifierSource {

    void addCallback(PauseCallback callback);

    void removeCallback(PauseCallback callback);

    interface PauseCallback {

        void onPause();

        void onResume();
    }
}
