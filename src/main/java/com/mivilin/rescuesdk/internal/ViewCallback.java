/*
 * Adapts the ViewListener callback to the static ViewTracker.onViewChanged, passing along the
 * list, iterator and flag captured at creation with each changed view. Instances are built only
 * through create.
 */
package com.mivilin.rescuesdk.internal;

import android.view.View;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

final class ViewCallback implements ViewRef.ViewListener {

    private final List items;

    private final Iterator iterator;

    private final AtomicBoolean flag;

    private ViewCallback(List items, Iterator iterator, AtomicBoolean flag) {
        this.items = items;
        this.iterator = iterator;
        this.flag = flag;
    }

    public static ViewRef.ViewListener create(List items, Iterator iterator,
                                              AtomicBoolean flag) {
        return new ViewCallback(items, iterator, flag);
    }

    @Override
    public final void onViewChanged(View view) {
        ViewTracker.onViewChanged(items, iterator, flag, view);
    }
}
