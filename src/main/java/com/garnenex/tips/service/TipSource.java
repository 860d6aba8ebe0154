/*
 * Blocking tip operations that TipManager's background tasks call. Each can throw
 * TipApiClientProvider.Exception, which the tasks pass to the callback's fail method.
 */
package com.garnenex.tips.service;

import com.garnenex.tips.api.TipApiClientProvider;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.model.TipRating;

import java.util.List;

public interface TipSource {
    List<DeviceTip> fetchTips(String category, int limit)
            throws TipApiClientProvider.Exception;

    DeviceTip fetchTip(int tipTimeoutMillis)
            throws TipApiClientProvider.Exception;

    DeviceTip voteOnTip(long tipId, TipRating tipRating)
            throws TipApiClientProvider.Exception;
}
