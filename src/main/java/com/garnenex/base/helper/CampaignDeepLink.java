package com.garnenex.base.helper;

import android.app.Activity;
import android.os.Bundle;

import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;

/**
 * A campaign link carried in a notification's extras: its "target" names the screen to open.
 */
public class CampaignDeepLink extends DeepLink {

    protected CampaignDeepLink(Bundle bundle) {
        super(bundle.getString("target"), bundle);
    }

    /**
     * A link for extras that name a target, else nothing.
     */
    public static Maybe<CampaignDeepLink> fromBundle(Bundle bundle) {
        if (bundle == null || StringUtils.isEmpty(bundle.getString("target"))) {
            return Maybe.nothing();
        }
        return Maybe.just(new CampaignDeepLink(bundle));
    }

    public void navigate(Activity activity) {
        launch(activity);
    }

    @Override
    public void launch(Activity activity) {
        Maybe<DeepLink> link = DeepLinkParser.forTarget(name, bundle);
        if (link.hasValue()) {
            link.getValue().launch(activity);
        }
    }

    @Override
    public String[] permissions() {
        Maybe<DeepLink> link = DeepLinkParser.forTarget(name, bundle);
        return link.hasValue() ? link.getValue().permissions() : new String[0];
    }

    /**
     * Keeps a campaign link only when its target is a screen of the app and no stored feature of
     * the same name is switched off.
     */
    public static final class Resolver {
        private final ClientFeatureDao featureDao;
        private DeepLink deepLink;

        public Resolver(ClientFeatureDao featureDao) {
            this.featureDao = featureDao;
        }

        public Resolver forDeepLink(DeepLink deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Maybe<CampaignDeepLink> resolve() {
            if (!(deepLink instanceof CampaignDeepLink)) {
                return Maybe.nothing();
            }
            CampaignDeepLink link = (CampaignDeepLink) deepLink;
            if (!DeepLinkParser.forTarget(link.name, link.bundle).hasValue()) {
                return Maybe.nothing();
            }
            if (featureDao != null) {
                Maybe<ClientFeature> feature = featureDao.getFeatureByName(link.name);
                if (feature.hasValue() && !featureDao.isEnabled(link.name)) {
                    return Maybe.nothing();
                }
            }
            return Maybe.just(link);
        }
    }
}
