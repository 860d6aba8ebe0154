/*
 * Handles install-referrer broadcasts. It forwards each one to Mixpanel's receiver and tracks an
 * install-via-campaign event when a referrer is present. When the registration.token feature is
 * enabled, it also takes a utm_term value from the referrer and opens
 * RegistrationTokenValidationActivity with it.
 */
package com.garnenex.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mixpanel.android.mpmetrics.InstallReferrerReceiver;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.StringUtils;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.registration.token.RegistrationTokenValidationActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CampaignTrackingReceiver extends BroadcastReceiver {

	/**
	 * Group 2 holds the utm_term value, which stops at &, # or =. For
	 * 'utm_source=ad&utm_term=abc&x=1' it is 'abc', and only the first match is used.
	 */
	private static final Pattern utmTermPattern = Pattern.compile("(^|&)utm_term=([^&#=]*)([#&]|$)");

	private static final LogHelper logger = new LogHelper(CampaignTrackingReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {
		new InstallReferrerReceiver().onReceive(context, intent);

		if (!intent.hasExtra("referrer")) return;

		String referrer = intent.getStringExtra("referrer");

		if (StringUtils.isEmpty(referrer)) return;

		AnalyticsHelper.getAnalyticsTracker(context.getApplicationContext())
				.track(new Analytic.Builder().withEvent(Analytic.Event.INSTALLED_VIA_CAMPAIGN).build());

		if (!CoreDatabase.getInstance(context).getClientFeatureDao().isEnabled("registration.token")) {
			return;
		}

		Matcher matcher = utmTermPattern.matcher(referrer);
		if (matcher.find()) {
			final String token = matcher.group(2);

			// 'utm_term=&x=1' matches with an empty group, and processing ends here.
			if (StringUtils.isEmpty(token)) return;

			final Intent validationIntent = new Intent(context, RegistrationTokenValidationActivity.class)
					.putExtra("token", token)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(validationIntent);
		}
	}
}
