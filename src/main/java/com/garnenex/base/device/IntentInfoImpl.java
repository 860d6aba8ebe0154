/*
 * Answers IntentInfo queries by reading extras from one wrapped Android intent, and hands
 * deep-link and campaign parsing to the helper classes. Only hasIntent and hasData check for a
 * null intent, so callers should test hasIntent before any other query.
 */
package com.garnenex.base.device;

import android.content.Intent;
import android.os.Bundle;

import com.garnenex.base.helper.DeepLink;
import com.garnenex.base.helper.CampaignDeepLink;
import com.garnenex.base.helper.DeepLinkParser;
import com.garnenex.common.util.Maybe;

import java.util.Arrays;

public final class IntentInfoImpl implements IntentInfo {

	private final Intent intent;

	public IntentInfoImpl(Intent intent) {
		this.intent = intent;
	}

	@Override public final boolean hasIntent() {
		return intent != null;
	}

	@Override public final Maybe<DeepLink> getLinkInfo() {
		return DeepLinkParser.fromIntent(this.intent);
	}

	@Override public final boolean hasData() {
		return intent != null && intent.getData() != null;
	}

	@Override public final boolean isNotificationTapped() {
		// Counts as tapped only when the extra holds exactly this text, and a missing extra gives
		// false.
		String value = this.intent.getStringExtra("track_notification_pressed");
		return value != null && value.equals("Notification tapped");
	}

	@Override public final boolean isAlertTapped() {
		return this.intent.hasExtra("alert_tapped");
	}

	@Override public final boolean isTipTouched() {
		return this.intent.hasExtra("tipped_touched");
	}

	@Override public final Maybe<String> getNotificationWhich() {
		if (this.intent.hasExtra("notification_pressed_extras")) {
			// The Which label sits inside a nested bundle, and a label missing from that bundle
			// yields nothing.
			Bundle notificationPressedExtras = this.intent.getExtras().getBundle("notification_pressed_extras");
			String labels = notificationPressedExtras.getString("Which");
			if (labels != null) {
				return Maybe.just(labels);
			}
		}
		return Maybe.nothing();
	}

	@Override public final Maybe<CampaignDeepLink> getCampaignInfo() {
		if (this.intent.getExtras() == null) {
			return Maybe.nothing();
		}
		// Works on a copy of the extras so the intent stays unchanged, and sets campaign_id to
		// shallow_link whatever value it held before.
		Bundle campaignBundle = new Bundle(this.intent.getExtras());
		campaignBundle.putString("campaign_id", "shallow_link");
		return CampaignDeepLink.fromBundle(campaignBundle);
	}

	@Override public final String getAnalyticsLabels() {
		String[] labels = this.intent.getStringArrayExtra("analytics_labels");
		// Arrays.toString gives "[a, b]" for two labels and "null" when the extra is missing.
		return Arrays.toString(labels);
	}

	@Override public final String getShowFragment() {
		return this.intent.hasExtra("showFragment") ?
		    this.intent.getStringExtra("showFragment") :
		    "";
	}

	@Override public final long getTipId() {
		// Defaults to 0 when no tip id is present.
		return this.intent.getLongExtra("tip_id", 0L);
	}

	@Override public final String getTipTitle() {
		return this.intent.getStringExtra("tip_title");
	}

	@Override public final boolean hasTarget() {
		return this.intent.hasExtra("target");
	}
}
