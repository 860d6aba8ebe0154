/*
 * Wraps a fade controller so show and hide are posted to the Android main looper and run there
 * later, not on the caller's thread. The nested factory wraps each controller made by another
 * factory in the same way.
 */
package com.mivilin.rescuesdk.internal;

import android.os.Handler;
import android.os.Looper;

public class MainThreadCallbacks implements FadeController {

    final FadeController delegate;

    public MainThreadCallbacks(FadeController delegate) {
        this.delegate = delegate;
    }

    @Override
    public void show() {
        // Posting returns at once, so show has not necessarily run when this method returns.
        new Handler(Looper.getMainLooper()).post(StartCallbackRunnable.create(delegate));
    }

    @Override
    public void hide() {
        new Handler(Looper.getMainLooper()).post(StopCallbackRunnable.create(delegate));
    }

    public static class Factory implements FadeControllerFactory {

        private FadeControllerFactory delegate;

        public Factory(FadeControllerFactory delegate) {
            this.delegate = delegate;
        }

        @Override
        public FadeController create(ZoomController renderer) {
            FadeController result = delegate.create(renderer);
            return new MainThreadCallbacks(result);
        }
    }
}
