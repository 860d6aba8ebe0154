/*
 * Puts overlay permission in front of a whiteboard sink. Turning the laser pointer on, or showing
 * the overlay, asks the permission checker for SYSTEM_ALERT_WINDOW when it is missing. drawTo and
 * moveTo are dropped while the permission is absent. reset, endStroke and clear are always
 * forwarded.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public class PermissionGuardedWhiteboard implements WhiteboardSink {
	final WhiteboardSink delegate;

	/**
	 * Holds the last laser setting; volatile so a read on another thread sees the latest write.
	 */
	volatile boolean enabled;

	private final Context context;

	private final PermissionChecker permissionRequester;

	public PermissionGuardedWhiteboard(
			WhiteboardSink delegate,
			Context context,
			PermissionChecker permissionRequester) {
		this.delegate = delegate;
		this.context = context;
		this.permissionRequester = permissionRequester;
	}

	@Override
	public void reset() {
		delegate.reset();
	}

	@Override
	public void setLaserPointer(boolean isActive) {
		// Written before the permission check, so it is already set when the task runs, whether at
		// once or after the request.
		enabled = isActive;
		if (isActive) {
			// With permission the task runs now; without it, the task is handed to the permission
			// request.
			runWithOverlayPermission(SessionTaskRunnable.create(this));
		} else {
			// Turning the pointer off needs no permission and goes straight to the delegate.
			delegate.setLaserPointer(false);
		}
	}

	@Override
	public void showOverlay() {
		// A null task only asks for the permission; the delegate's showOverlay then runs at once,
		// whatever the answer.
		runWithOverlayPermission(null);
		delegate.showOverlay();
	}

	@Override
	public void drawTo(int x, int y) {
		if (canDrawOverlays()) {
			delegate.drawTo(x, y);
		}
	}

	@Override
	public void moveTo(int x, int y) {
		if (canDrawOverlays()) {
			delegate.moveTo(x, y);
		}
	}

	@Override
	public void endStroke() {
		delegate.endStroke();
	}

	@Override
	public void clear() {
		delegate.clear();
	}

	private void runWithOverlayPermission(Runnable task) {
		// The request lists only SYSTEM_ALERT_WINDOW, and a null task is still passed to the
		// adapter.
		if (!canDrawOverlays()) {
			List<String> perms = new ArrayList<>();
			perms.add(android.Manifest.permission.SYSTEM_ALERT_WINDOW);
			permissionRequester.requestPermissions(BooleanRunnableAdapter.create(task), perms);
		} else if (task != null) {
			task.run();
		}
	}

	/**
	 * The deferred task runs only when the permission was granted.
	 */
	static void lambda$postAfterPermission$1(Runnable task, boolean granted) {
		if (granted && task != null) {
			task.run();
		}
	}

	private boolean canDrawOverlays() {
		return Settings.canDrawOverlays(context);
	}
}
