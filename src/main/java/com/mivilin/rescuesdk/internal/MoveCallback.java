/*
 * View listener that hands the changed view to a static helper on ViewCapturer, together with two
 * atomic integers. The helper's caller holds the same atomic integers.
 */
package com.mivilin.rescuesdk.internal;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

final class MoveCallback implements ViewRef.ViewListener {
    private final AtomicInteger x;
    private final AtomicInteger y;

    private MoveCallback(AtomicInteger x, AtomicInteger y) {
        this.x = x;
        this.y = y;
    }

    public static ViewRef.ViewListener create(AtomicInteger x, AtomicInteger y) {
        return new MoveCallback(x, y);
    }

    @Override
    public final void onViewChanged(View view) {
        ViewCapturer.lambda$onStartCreation$1(this.x, this.y, view);
    }
}
