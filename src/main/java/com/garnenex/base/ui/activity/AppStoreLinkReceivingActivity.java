package com.garnenex.base.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mixpanel.android.mpmetrics.InstallReferrerReceiver;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.ui.activity.navigation.ActivityMonitor;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;

/**
 * Helper activity to route users to the correct activity after clicking a link.
 *
 * The utm_ parameters of the link are passed on to Mixpanel as referral data. Afterwards the
 * user is forwarded to the registration activity, in case the user has never registered, or
 * to the home activity, if the app has already been registered.
 */
public class AppStoreLinkReceivingActivity extends AppCompatActivity
{
    private static final LogHelper logger = new LogHelper(AppStoreLinkReceivingActivity.class);

    private ActivityMonitor router;
    private CoreMetadata metadata;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        router = ActivityNavigatorFactory.create(this);
        metadata = CoreMetadata.getInstance(getApplicationContext());

        // A launch without a data URI skips referral handling and only routes the user.
        final Maybe<Uri> maybeReferralLink = Maybe.just(getIntent().getData());

        if (!maybeReferralLink.hasValue()) {
            routeAfterLink();
            return;
        }

        // collect the non-empty query parameters of the link starting with utm_ as referral data
        StringBuilder extraParamBuilder = new StringBuilder();

        // Builds, for example, "utm_source=sms&utm_medium=link". Empty values are dropped and
        // separators go only between pairs.
        for (String key : maybeReferralLink.getValue().getQueryParameterNames()) {
            if (key.startsWith("utm_")) {
                final String value = maybeReferralLink.getValue().getQueryParameter(key);

                if (!StringUtils.isEmpty(value)) {
                    if (extraParamBuilder.length() > 0)
                        extraParamBuilder.append('&');

                    extraParamBuilder.append(key).append('=').append(value);
                }
            }
        }

        // pass the collected referral data to Mixpanel's install referrer receiver
        final InstallReferrerReceiver irr = new InstallReferrerReceiver();
        // The referrer string may be empty when the link had no utm_ parameters.
        irr.onReceive(this, new Intent().putExtra("referrer", extraParamBuilder.toString()));

        AnalyticsHelper.getAnalyticsTracker(getApplicationContext())
                .track(new Analytic.Builder()
                        .withEvent(Analytic.Event.SMS_INSTALL_LINK_CLICKED)
                        .withProperty(Analytic.Property.PACKAGE_NAME, getPackageName())
                        .build());

        // route the user after having stored away the link params
        routeAfterLink();
    }

    /**
     * Always finishes, so this activity never remains in the back stack.
     */
    private void routeAfterLink()
    {
        if (metadata.isRegistered()) {
            router.openSettings();
        } else {
            router.openSettingsScreen();
        }

        finish();
    }
}
