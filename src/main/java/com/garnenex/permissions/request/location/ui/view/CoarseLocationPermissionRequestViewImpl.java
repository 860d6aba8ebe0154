/*
 * Supplies coarse-location wording to the shared permission request view through six overrides.
 * Each reads a string resource from the view's context: three for the rationale prompt and three
 * for the required prompt.
 */
package com.garnenex.permissions.request.location.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.permissions.request.ui.view.PermissionRequestViewImpl;
import com.garvimex.uscellular.android.R;

@SuppressWarnings({"unused", "WeakerAccess"})
public class CoarseLocationPermissionRequestViewImpl extends PermissionRequestViewImpl {

	/**
	 * Constructor.
	 */
	public CoarseLocationPermissionRequestViewImpl(@NonNull Context context) {
		super(context);
	}

	@Override
	protected final CharSequence getRationaleTitle() {
		// getText keeps any styling in the resource, which is why a CharSequence is returned
		// rather than a String.
		return getContext().getText(R.string.coarse_location_permission_rational_title);
	}


	@Override
	protected final CharSequence getRationaleMessage() {
		return getContext().getText(R.string.coarse_location_permission_rational_message);
	}


	@Override
	protected final CharSequence getRationaleButtonText() {
		return getContext().getText(R.string.coarse_location_permission_re_request_button_text);
	}


	@Override
	protected final CharSequence getRequiredTitle() {
		// The required-prompt texts are read from the same coarse_location resource group as the
		// rationale texts, so renaming a resource means updating this class.
		return getContext().getText(R.string.coarse_location_permission_required_title);
	}


	@Override
	protected final CharSequence getRequiredMessage() {
		return getContext().getText(R.string.coarse_location_permission_required_message);
	}


	@Override
	protected final CharSequence getRequiredButtonText() {
		return getContext().getText(R.string.coarse_location_permission_app_settings_button_text);
	}
}
