/*
 * Implements TipApiClientProvider as a facade: each interface method forwards unchanged to one
 * dedicated client. All four clients are built from the same context when this object is created.
 * Errors pass through exactly as the delegate throws them.
 */
package com.garnenex.tips.api;

import android.content.Context;

import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.model.TipRating;

import java.util.List;

/**
 * A client used to interact with the tips API.
 */
public final class TipApiClient implements TipApiClientProvider {
    /**
     * Final and created once, so every call on this facade reuses the same client instances.
     */
    final private NextTipClient nextTipClient;
    final private RateTipClient rateTipClient;
    final private CategoryTipsClient categoryTipClient;
    final private HistoryTipsClient historyTipsClient;

    public TipApiClient(Context context) {
        this.nextTipClient = new NextTipClient(context);
        this.rateTipClient = new RateTipClient(context);
        this.categoryTipClient = new CategoryTipsClient(context);
        this.historyTipsClient = new HistoryTipsClient(context);
    }

    /**
     * Declares the narrower NoTipException, which extends the interface's nested Exception type.
     */
    @Override
    public DeviceTip getNextTip() throws NoTipException {
        return nextTipClient.getNextTip();
    }

    @Override
    public DeviceTip rateTip(TipRating tipRating, long tipId) throws RateTipException {
        return rateTipClient.rateTip(tipRating, tipId);
    }

    @Override
    public List<DeviceTip> getTipsByCategory(String category, int page) {
        return categoryTipClient.getTipsByCategory(category, page);
    }

    @Override
    public List<DeviceTip> getTipsByRating(TipRating rating, int page) {
        return historyTipsClient.getTipsByRating(rating, page);
    }
}
