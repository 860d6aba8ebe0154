package com.garnenex.base.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garnenex.base.helper.deeplink.handlers.ScreenShareDeepLink;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;

import java.util.List;

/**
 * Turns the data of a launching intent (for instance "app://screen_share?position=banner") into
 * the deep link of its target; the query parameters join the intent's extras.
 */
public final class DeepLinkParser {

    private DeepLinkParser() {
    }

    public static Maybe<DeepLink> fromIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Maybe.nothing();
        }
        Uri data = intent.getData();
        String target = data.getHost();
        if (StringUtils.isEmpty(target)) {
            List<String> segments = data.getPathSegments();
            target = segments.isEmpty() ? null : segments.get(0);
        }
        Bundle bundle = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        if (data.isHierarchical()) {
            for (String key : data.getQueryParameterNames()) {
                bundle.putString(key, data.getQueryParameter(key));
            }
        }
        return forTarget(target, bundle);
    }

    /**
     * The deep link of a named target, or nothing when no screen has that name.
     */
    public static Maybe<DeepLink> forTarget(String target, Bundle bundle) {
        if ("screen_share".equals(target)) {
            return Maybe.<DeepLink>just(new ScreenShareDeepLink(bundle));
        }
        return Maybe.nothing();
    }
}
