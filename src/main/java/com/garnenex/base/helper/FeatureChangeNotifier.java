package com.garnenex.base.helper;

/**
 * Tells the feature listeners that the stored features changed.
 */
public interface FeatureChangeNotifier {

    void notifyFeaturesChanged();
}
