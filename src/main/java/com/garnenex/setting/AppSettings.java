package com.garnenex.setting;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.garnenex.base.ui.activity.OnboardingActivity;
import com.garnenex.base.ui.activity.TabbedHomeActivity;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.StringUtils;
import com.garnenex.registration.ui.activity.InputRegistrationActivity;
import com.garvimex.uscellular.android.R;

/**
 * Encapsulates access for properties defined in the application resources.
 */
public final class AppSettings {
    private static String gcmSenderId;
    private static String apiHost;
    private static String apiPort;
    private static String apiTransport;
    private static String apiContext;
    private static String kbUri;
    /**
     * These are boxed Booleans, so calling the getters before initialize() unboxes null and throws
     * NullPointerException.
     */
    private static Boolean carrierSelectionAllowed;
    private static Boolean regionSelectionAllowed;

    private static String mixpanelProductionApiKey;
    private static String mixpanelTestApiKey;
    private static String mixpanelApiKey;
    private static String welcomeScreen;
    private static String registrationScreen;
    private static String homeActivity;
    private static String defaultHomeScreen;
    private static String analyticsId;
    private static String gcmCcsSenderId;
    private static String tipsService;
    private static String defaultTheme;
    private static String registrationTheme;
    private static String trusteUri;
    private static String partnerGateway;
    private static boolean hlBackupProduction;
    private static String wootricClientId;
    private static String wootricAccountToken;
    private static String apiConsentContext;

    /**
     * Initialize {@link AppSettings}. Property values are populated here from the application resources.
     *
     * @param context The application context
     */
    public static void initialize(final Context context) {
        final Resources resources = context.getResources();
        gcmSenderId = context.getString(R.string.gcm_sender_id);
        gcmCcsSenderId = context.getString(R.string.gcm_ccs_sender_id);

        apiHost = context.getString(R.string.api_host);
        apiPort = context.getString(R.string.api_port);
        apiTransport = context.getString(R.string.api_transport);
        apiContext = context.getString(R.string.api_context);
        kbUri = context.getString(R.string.kb_uri);

        carrierSelectionAllowed = resources.getBoolean(R.bool.allow_carrier_selection);
        regionSelectionAllowed = resources.getBoolean(R.bool.allow_region_selection);

        mixpanelProductionApiKey = context.getString(R.string.mixpanel_production_api_key);
        mixpanelTestApiKey = context.getString(R.string.mixpanel_test_api_key);
        mixpanelApiKey = context.getString(R.string.mixpanel_api_key);

        welcomeScreen = context.getString(R.string.welcome_screen);
        registrationScreen = context.getString(R.string.registration_screen);
        homeActivity = context.getString(R.string.home_activity);
        defaultHomeScreen = context.getString(R.string.default_home_screen);
        analyticsId = context.getString(R.string.analytics_id);

        tipsService = context.getString(R.string.tips_service);

        defaultTheme = context.getString(R.string.default_theme);
        registrationTheme = context.getString(R.string.registration_theme);
        trusteUri = context.getString(R.string.truste_uri);
        partnerGateway = context.getString(R.string.partner_gateway);

        // This goes through getResources() again, which gives the same Resources object held in
        // the local variable above.
        hlBackupProduction = context.getResources().getBoolean(R.bool.hl_backup_production);

        apiConsentContext = context.getString(R.string.api_consent_context);

        wootricClientId = context.getString(R.string.wootric_client_id);
        wootricAccountToken = context.getString(R.string.wootric_account_token);
    }

    /**
     * Build the API URL from the configured transport, host, port and context.
     *
     * @return The full API URL
     */
    public static String getApiUrl() {
        return buildUrl(getApiHostUrl(), apiPort, apiContext);
    }

    /**
     * Build a URL from the specified parameters.
     *
     * @param siteUrl The full path url
     * @param port    The port for API calls
     * @param context The context for the requested action
     *
     * @return A string representing the passed parts in the form of a URL
     */
    private static String buildUrl(final String siteUrl, final String port, final String context) {
        final StringBuilder stringBuilder = new StringBuilder(siteUrl);
        // An empty port or context is left out, so no dangling ":" is ever produced.
        if (StringUtils.notEmpty(port)) {
            stringBuilder.append(":").append(port);
        }
        if (StringUtils.notEmpty(context)) {
            // The context is appended as it is, so it must carry its own leading "/".
            stringBuilder.append(context);
        }

        return stringBuilder.toString();
    }

    /**
     * Conjoins the current transport and host to make the URL portion of various API calls.
     *
     * @return The API host URL
     */
    public static String getApiHostUrl() {
        return buildSiteUrl(apiHost, apiTransport);
    }

    /**
     * Build a site URL from the specified parameters.
     *
     * @param apiHost      The API host name
     * @param apiTransport The API transport level security - http or https
     *
     * @return A URL in the form of transport://baseUrl
     */
    private static String buildSiteUrl(final String apiHost, final String apiTransport) {
        // This fails fast instead of producing a URL like "://host". It throws if initialize() has
        // not run yet.
        if (StringUtils.isEmpty(apiTransport) || StringUtils.isEmpty(apiHost)) {
            throw new RuntimeException("Settings malformed. Unable to generate API site path.");
        }
        return apiTransport + "://" + apiHost;
    }

    public static String getApiHost() {
        return apiHost;
    }

    /**
     * Gets the KB URI.
     *
     * @param key the key
     *
     * @return the KB URI
     */
    public static String getKbUrl(final String key) {
        // Every "{api_key}" placeholder is replaced. This throws if key is null or initialize()
        // has not run.
        return kbUri.replace("{api_key}", key);
    }

    public static boolean isCarrierSelectionAllowed() {
        return carrierSelectionAllowed;
    }

    public static boolean isRegionSelectionAllowed() {
        return regionSelectionAllowed;
    }

    public static String getMixpanelApiKey() {
        return mixpanelApiKey;
    }

    public static String getMixpanelTestApiKey() {
        return mixpanelTestApiKey;
    }

    public static Class<? extends Activity> getHomeActivity() {
        final Class<? extends Activity> activityClass = loadActivityClass(homeActivity);
        // If the configured class name is missing or cannot be loaded, TabbedHomeActivity is used.
        return activityClass == null ? TabbedHomeActivity.class : activityClass;
    }

    private static Class<? extends Activity> loadActivityClass(final String activityName) {
        Class<? extends Activity> activityClass = null;
        if (activityName != null) {
            try {
                // The cast is unchecked because of erasure, so this line never throws
                // ClassCastException. A class that is not an Activity is only caught where it gets
                // used.
                activityClass = (Class<? extends Activity>) Class.forName(activityName);
            } catch (final ClassNotFoundException e) {
                CrashReporter.getInstance().logError(activityName + " class not found.", e);
            } catch (final ClassCastException e) {
                CrashReporter.getInstance().logError(activityName + " is not a subclass of Activity.", e);
            }
        }
        return activityClass;
    }

    public static Class<? extends Activity> getWelcomeActivity() {
        final Class<? extends Activity> activityClass = loadActivityClass(welcomeScreen);
        return activityClass == null ? OnboardingActivity.class : activityClass;
    }

    public static Class<? extends Activity> getRegistrationActivity() {
        final Class<? extends Activity> activityClass = loadActivityClass(registrationScreen);
        return activityClass == null ? InputRegistrationActivity.class : activityClass;
    }

    public static String getDefaultHomeScreen() {
        return defaultHomeScreen;
    }

    public static String getAnalyticsId() {
        return analyticsId;
    }

    public static String getTipsService() {
        return tipsService;
    }

    public static String getDefaultTheme() {
        return defaultTheme;
    }

    public static String getRegistrationTheme() {
        return registrationTheme;
    }

    public static String getTrusteUri() {
        return trusteUri;
    }

    public static String getPartnerGateway() {
        return partnerGateway;
    }

    public static boolean isHlBackupProduction() {
        return hlBackupProduction;
    }

    public static String getWootricClientId() {

        return wootricClientId;
    }

    public static String getWootricAccountToken() {
        return wootricAccountToken;
    }

    /**
     * Builds the URL for the consent service
     *
     * @return Consent service URL
     */
    public static String getApiConsentUrl() {
        return buildUrl(getApiHostUrl(), apiPort, apiConsentContext);
    }
}
