package com.mivilin.rescuesdk.internal;

import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards view changes to ViewCapturer together with the shared reference.
 */
final class ViewClickAdapter implements ViewRef.ViewListener {
    private final AtomicReference reference;

    private ViewClickAdapter(AtomicReference reference) {
        this.reference = reference;
    }

    public static ViewRef.ViewListener of(AtomicReference reference) {
        return new ViewClickAdapter(reference);
    }

    @Override
    public final void onViewChanged(View newView) {
        ViewCapturer.lambda$findFocusedView$2(this.reference, newView);
    }
}
