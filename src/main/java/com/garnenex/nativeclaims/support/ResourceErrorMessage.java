/*
 * Supplies the error message from the app's string resources, looking it up on each call so the
 * text follows the current resource configuration.
 */
package com.garnenex.nativeclaims.support;

import android.content.res.Resources;

import com.garvimex.uscellular.android.R;

public final class ResourceErrorMessage implements ErrorMessageProvider {

    private final Resources resources;

    public ResourceErrorMessage(Resources resources) {
        this.resources = resources;
    }

    @Override
    public final String getErrorMessage() {
        return resources.getString(R.string.native_claims_error_message);
    }
}
