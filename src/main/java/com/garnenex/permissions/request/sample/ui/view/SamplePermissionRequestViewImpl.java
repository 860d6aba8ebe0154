/*
 * Fills the shared permission request view with fixed sample text through six overrides, three for
 * the rationale prompt and three for the required prompt.
 */
package com.garnenex.permissions.request.sample.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.permissions.request.ui.view.PermissionRequestViewImpl;

/**
 * Sample View Implementation for Sample Permission Request Activity.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class SamplePermissionRequestViewImpl extends PermissionRequestViewImpl {

	/**
	 * Constructor.
	 */
	public SamplePermissionRequestViewImpl(@NonNull Context context) {
		super(context);
	}


	@Override
	protected final CharSequence getRationaleTitle() {
		// Plain literals are returned here, so unlike the coarse-location view, this text is not
		// read from resources and is not localized.
		return "Permission Rationale";
	}


	@Override
	protected final CharSequence getRationaleMessage() {
		return "Here is a description of why this permission is needed";
	}


	@Override
	protected final CharSequence getRationaleButtonText() {
		return "Grant Permission";
	}


	@Override
	protected final CharSequence getRequiredTitle() {
		return "Permission Required";
	}


	@Override
	protected final CharSequence getRequiredMessage() {
		return "This permission is required";
	}


	@Override
	protected final CharSequence getRequiredButtonText() {
		return "App Settings";
	}
}
