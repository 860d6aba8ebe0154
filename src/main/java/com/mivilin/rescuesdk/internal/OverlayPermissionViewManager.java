/*
 * Guards a window view manager so that adding and removing go through only while the app may draw
 * overlays. A single added flag makes a second add before a removal do nothing. Layout updates are
 * always forwarded.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

@TargetApi(Build.VERSION_CODES.M)
public class OverlayPermissionViewManager implements WindowViewManager {
	private final WindowViewManager delegate;

	private final Context context;

	/**
	 * One flag for all views: it tracks whether a view is currently added, not which one.
	 */
	private boolean added;

	public OverlayPermissionViewManager(WindowViewManager delegate, Context context) {
		this.delegate = delegate;
		this.context = context;
	}

	@Override
	public void addView(View view, ViewGroup.LayoutParams params) {
		// Without permission, nothing is added and the flag stays false, so a later call can still
		// add once permission is granted.
		if (hasOverlayPermission() && !added) {
			added = true;
			delegate.addView(view, params);
		}
	}

	@Override
	public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
		delegate.updateViewLayout(view, params);
	}

	@Override
	public void removeView(View view) {
		// If permission is gone when removal is asked for, the delegate is not called and the flag
		// stays true.
		if (hasOverlayPermission() && added) {
			delegate.removeView(view);
			added = false;
		}
	}

	private boolean hasOverlayPermission() {
		return Settings.canDrawOverlays(context);
	}
}
