/*
 * Keeps no callbacks: both addCallback and removeCallback just call onPause on the given callback.
 */
package com.mivilin.rescuesdk.internal;

public final class PauseNotifier implements PauseNotifierSource {

     @Override
     public final void removeCallback(PauseCallback callback) {
         callback.onPause();
     }

     @Override
     public final void addCallback(PauseCallback callback) {
         callback.onPause();
     }
}
