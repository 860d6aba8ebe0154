/*
 * Supplies the identifier as the current operator name from OperatorNameHelper, queried again on
 * every call with the Context given at construction.
 */
package com.garnenex.base.data.contract;

import android.content.Context;

import com.garnenex.base.helper.OperatorNameHelper;

public final class DefaultIdentifierProvider implements IdentifierProvider {

    private final Context context;

    public DefaultIdentifierProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getIdentifier() {
        return OperatorNameHelper.currentOperatorName(context);
    }
}
