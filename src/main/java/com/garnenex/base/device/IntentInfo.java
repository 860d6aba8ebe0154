/*
 * Read-only view of a launching intent: whether it exists or carries data, its deep-link and
 * campaign details, and which notification, alert, tip or fragment it points at.
 */
package com.garnenex.base.device;

import com.garnenex.base.helper.DeepLink;
import com.garnenex.base.helper.CampaignDeepLink;
import com.garnenex.common.util.Maybe;

public interface IntentInfo {

	boolean hasIntent();

	Maybe<DeepLink> getLinkInfo();

	Maybe<CampaignDeepLink> getCampaignInfo();

	boolean hasData();

	boolean isNotificationTapped();

	boolean isAlertTapped();

	boolean isTipTouched();

	Maybe<String> getNotificationWhich();

	String getAnalyticsLabels();

	String getShowFragment();

	long getTipId();

	String getTipTitle();

	boolean hasTarget();
}
