/*
 * Contract for turning a server flag map into ClientFeature objects and for naming the features an
 * implementation handles; FeatureMapper is one implementation.
 */
package com.garnenex.base.module;

import android.support.annotation.NonNull;

import com.garnenex.base.data.model.ClientFeature;

import java.util.List;
import java.util.Map;

public interface FeatureProvider {

    List<ClientFeature> toClientFeatures(Map<String, Boolean> featureMap);

    @NonNull
    List<String> getFeatureNames();
}
