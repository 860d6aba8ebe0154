package com.garnenex.base.helper;

import android.app.Activity;
import android.os.Bundle;

import com.garnenex.common.util.Maybe;

/**
 * A link into a screen of the app, named by its target, with the extras it carries: where it was
 * tapped ("position") and the campaign it belongs to ("campaign_id").
 */
public abstract class DeepLink {
    protected final String name;
    protected final Bundle bundle;

    protected DeepLink(String name, Bundle bundle) {
        this.name = name;
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public Maybe<String> getPosition() {
        return extra("position");
    }

    public Maybe<String> getCampaignId() {
        return extra("campaign_id");
    }

    /**
     * Opens the link's screen from the given activity.
     */
    public abstract void launch(Activity activity);

    /**
     * Runtime permissions the screen needs before it can open.
     */
    public abstract String[] permissions();

    @Override
    public String toString() {
        return name;
    }

    private Maybe<String> extra(String key) {
        String value = bundle.getString(key);
        return value != null ? Maybe.just(value) : Maybe.<String>nothing();
    }
}
