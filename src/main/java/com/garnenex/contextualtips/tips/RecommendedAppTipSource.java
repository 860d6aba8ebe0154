/*
 * Adapts the recommended-apps API into a tip source, so each getTips call posts a network request
 * and yields an empty list when that request fails.
 */
package com.garnenex.contextualtips.tips;

import com.garnenex.contextualtips.api.RecommendedAppApi;
import com.garnenex.contextualtips.data.model.RecommendedApp;

import java.util.Collection;

public final class RecommendedAppTipSource implements TipSource {

    private final RecommendedAppApi api;

    public RecommendedAppTipSource(RecommendedAppApi api) {
        this.api = api;
    }

    @Override
    public final Collection<RecommendedApp> getTips() {
        return api.loadRecommendedApps();
    }
}
