package com.garnenex.base.helper.deeplink.handlers;

import android.app.Activity;
import android.os.Bundle;

import com.garnenex.base.helper.DeepLink;
import com.garnenex.screenshare.ui.activity.ScreenShareDeepLinkActivity;

/**
 * Deep link named "screen_share" that opens the screen share activity with the link's bundle.
 */
public final class ScreenShareDeepLink extends DeepLink {
    public ScreenShareDeepLink(Bundle bundle) {
        super("screen_share", bundle);
    }

    @Override
    public final void launch(Activity activity) {
        ScreenShareDeepLinkActivity.launch(activity, bundle);
    }

    /**
     * No runtime permissions are needed before launch.
     */
    @Override
    public final String[] permissions() {
        return new String[0];
    }
}
