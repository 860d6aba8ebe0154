/*
 * Reports the app's package name from the application context, which is kept in place of the
 * context passed in.
 */
package com.garnenex.base.device;

import android.content.Context;

public final class ContextPackageName extends BasePackageProvider {

	private Context context;

	public ContextPackageName(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override public final String getPackageName() {
		return context.getPackageName();
	}
}
