package com.garnenex.lean.features;

import com.garnenex.common.util.Maybe;

/**
 * List of Lean features. Each feature is represented by its key and an optional key under which it is looked up
 * in the feature map
 */
public enum FeatureFlag {
    /**
     * Only flags with an optional key are mapped to client features and named; the other two are
     * never reported.
     */
    INTERCOM("intercom", Maybe.just("intercom")),
    INTERCOM_EMAIL("intercom.email", Maybe.<String>nothing()),
    NPS_SURVEY("nps_survey", Maybe.<String>nothing());

    public final String key;
    public final Maybe<String> optionalKey;

    FeatureFlag(String key, Maybe<String> optionalKey) {
        this.key = key;
        this.optionalKey = optionalKey;
    }
}
