/*
 * View listener that passes each changed view to a static helper on ViewCapturer, together with
 * the ViewCapturer it was created with.
 */
package com.mivilin.rescuesdk.internal;

import android.view.View;

final class ViewCallbackAdapter implements ViewRef.ViewListener {
    private final ViewCapturer owner;

    private ViewCallbackAdapter(ViewCapturer owner) {
        this.owner = owner;
    }

    public static ViewRef.ViewListener create(ViewCapturer owner) {
        return new ViewCallbackAdapter(owner);
    }

    @Override
    public final void onViewChanged(View view) {
        ViewCapturer.lambda$createViewReference$0(this.owner, view);
    }
}
