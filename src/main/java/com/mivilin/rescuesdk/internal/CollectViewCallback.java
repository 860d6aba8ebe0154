/*
 * Passes a seen view to the attacher, which resolves it to a view group and keeps that group in
 * the shared reference only when it is a supported layout. Views with no usable group leave the
 * reference untouched.
 */
package com.mivilin.rescuesdk.internal;

import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicReference;

final class CollectViewCallback implements ViewRef.ViewListener {

	private final WhiteboardAttacher owner;

	private final AtomicReference result;

	private CollectViewCallback(
			WhiteboardAttacher owner,
			AtomicReference result) {
		this.owner = owner;
		this.result = result;
	}

	public static ViewRef.ViewListener create(
			WhiteboardAttacher owner,
			AtomicReference result) {
		return new CollectViewCallback(owner, result);
	}

	@Override
	public final void onViewChanged(View view) {
		ViewGroup parent = owner.resolveGroup(view);

		// isSupportedLayout returns false for a null group, so a view that is neither a group nor
		// has a group parent never overwrites an earlier result.
		if (owner.isSupportedLayout(parent)) {
			result.set(parent);
		}
	}
}
