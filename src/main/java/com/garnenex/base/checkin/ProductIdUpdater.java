/*
 * Stores the product id from a device update response through ProductIdStore, with ".android"
 * appended.
 */
package com.garnenex.base.checkin;

import android.content.Context;

import com.garnenex.base.analytics.ProductIdStore;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.deviceupdate.callback.ActionCallback;

public final class ProductIdUpdater extends ActionCallback {
    @Override
    public final void applyResponse(final Context context,
            final DeviceUpdateResponse response) {
        if (response.productId != null) {
            // Example: server id x.y becomes x.y.android, the same suffix ProductIdStore adds to
            // its fallback. A null id leaves the stored value untouched.
            final String productId = response.productId + ".android";
            new ProductIdStore(context).setProductId(productId);
        }
    }
}
