/*
 * Loads the latest device tips for the tips section and reports the tips feature flag. getTips
 * fetches tips through TipManager and wraps a non-empty list in Loaded. An empty list or a
 * TipApiClientProvider.Exception both become the Empty singleton.
 */
package com.garnenex.home.help.provider;

import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.util.Throttle;
import com.garnenex.home.help.provider.result.TipsSection;
import com.garnenex.tips.api.TipApiClientProvider;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.service.TipManager;

import java.util.List;

/**
 * Concrete implementation of the tips provider contract
 *
 */
public final class TipsProviderImpl implements TipsProvider {
    private ClientFeatureStore settings;
    private TipManager tipApi;

    public TipsProviderImpl(final ClientFeatureStore settings,
                            final TipManager tipApi) {
        this.settings = settings;
        this.tipApi = tipApi;
    }

    @Override
    public final boolean isTipsEnabled() {
        return settings.isEnabled("tips");
    }

    @Override
    public final TipsSection getTips() {
        TipsSection section;
        final long startTimeMs = System.currentTimeMillis();

        try {
            final List<DeviceTip> tips = tipApi.getLatestTipsForLocale(3, 20);

            // Padding to a minimum duration measured from startTimeMs is applied on the success
            // and the failure path alike, so the section never resolves faster than the throttle
            // allows.
            Throttle.ensureMinimumDuration(startTimeMs);

            if (tips.isEmpty()) {
                section = TipsSection.Empty.INSTANCE;
            } else {
                section = new TipsSection.Loaded(tips);
            }
        } catch (TipApiClientProvider.Exception e) {
            // A failed fetch is reported as Empty, not as Failed.
            section = TipsSection.Empty.INSTANCE;

            Throttle.ensureMinimumDuration(startTimeMs);
        }

        return section;
    }
}
