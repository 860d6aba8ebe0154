/*
 * Callbacks that OnboardingRouter.handleNotification uses to pass a tapped alert, a touched tip, a
 * deep link result or a status change to whoever registered with setListener.
 */
package com.garnenex.base.controller;

import com.garnenex.base.helper.DeepLink;
import com.garnenex.base.helper.CampaignDeepLink;
import com.garnenex.common.util.Maybe;

public interface ActionListener {
    void onHelperResult(Maybe<DeepLink> linkInfo);

    void showTip(String analyticsLabels, String showFragment);

    void scheduleAlert(String tipTitle, long tipId, String showFragment);

    void onStatusChanged(boolean eventHasDirectPage, Maybe<CampaignDeepLink> eventCamaignInfo, String eventShowFragment);
}
