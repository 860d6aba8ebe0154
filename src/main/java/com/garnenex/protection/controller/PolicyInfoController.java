/*
 * Supplies device policy info in two steps. A background task hands the cached copy to the
 * callback at once, then fetches a fresh copy when the cached one is missing, too old or saved
 * under another locale; it stores that copy and hands it over too. Each copy written is first
 * stamped with the current time and default locale, which those checks read back.
 * isVerificationDue separately gates on a feature flag and a start time kept in preferences.
 */
package com.garnenex.protection.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.util.ClientSession;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.base.util.SpareHolder;
import com.garnenex.common.cache.ModelCache;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.protection.api.PolicyInfoApiClient;
import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.protection.provider.PolicyInfoProvider;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class PolicyInfoController {

    private final PolicyInfoProvider policyProvider;
    private final ModelCache cache;
    private final ClientSession dispatcher;
    private final SpareHolder executor;
    private final PreferenceHelper preferences;
    private final ClientFeatureStore featureFlags;

    /**
     * Fourteen days in milliseconds (1,209,600,000), the span after the first recorded check
     * during which isVerificationDue keeps returning true.
     */
    private static final long verificationWindow = TimeUnit.DAYS.toMillis(14);

    private static final String DEVICE_POLICY_INFO = "device_policy_info";
    private static final String DEDUCTIBLE_CALCULATOR_FEATURE = "insurance.deductible.calculator";
    private static final String VERIFICATION_PREF_KEY = "verification_key";
    private static final long DAY_IN_MS = 86400000L;
    /**
     * Policy info without a carrier goes stale after two hours (7,200,000 ms) instead of a day.
     */
    private static final long TWO_HOURS_IN_MS = 7200000L;

    private PolicyInfoController(
            final PolicyInfoProvider policyProvider,
            final ModelCache cache,
            final ClientSession dispatcher,
            final SpareHolder executor,
            final PreferenceHelper preferences,
            final ClientFeatureStore featureFlags) {

        this.policyProvider = policyProvider;
        this.cache = cache;
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.preferences = preferences;
        this.featureFlags = featureFlags;
    }

    public static PolicyInfoController create(final Context context) {
        final PolicyInfoProvider policyProvider = new PolicyInfoApiClient(context);
        final ModelCache cache = ModelCache.getInstance(context);
        final ClientSession dispatcher = new ClientSession();
        final SpareHolder executor = new SpareHolder();
        final PreferenceHelper preferences = new PreferenceHelper(context);
        final ClientFeatureDao featureStore =
                CoreDatabase.getInstance(context).getClientFeatureDao();

        return new PolicyInfoController(policyProvider, cache, dispatcher, executor,
                preferences, featureStore);
    }

    /**
     * Gets {@link PolicyInfo}, offering the cached one first and then fetching a new one
     * when the cached one is missing, outdated or stored for another locale.
     *
     * @param callback the callback to complete when the device policy info is loaded
     */
    public AsyncTask<?, ?, ?> fetchPolicyInfo(final Callback<PolicyInfo> callback) {
        // The task holds only weak references, so if this controller or the callback is collected
        // before the task runs, nothing is loaded or reported.
        return new PolicyInfoTask(this, callback).executeInParallel(new Void[0]);
    }

    public PolicyInfo loadPolicyInfo() {
        return this.cache.load(DEVICE_POLICY_INFO, PolicyInfo.class);
    }

    public void savePolicyInfo(final PolicyInfo policyInfo) {
        final PolicyInfo stampedPolicyInfo = stampPolicyInfo(policyInfo);
        // Stamping changes the caller's own object before the asynchronous write, which is given
        // no completion callback.
        this.cache.storeAsync(DEVICE_POLICY_INFO, stampedPolicyInfo, null);
    }

    public void clearPolicyInfo() {
        this.cache.evict(DEVICE_POLICY_INFO);
    }

    private PolicyInfo stampPolicyInfo(final PolicyInfo policyInfo) {
        policyInfo.lastUpdated = System.currentTimeMillis();
        policyInfo.locale = Locale.getDefault();
        return policyInfo;
    }

    public boolean isVerificationDue() {
        // With the feature off, verification is never due and no start time is recorded.
        if (!featureFlags.isEnabled(DEDUCTIBLE_CALCULATOR_FEATURE)) {
            return false;
        }

        final long now = System.currentTimeMillis();
        final long lastVerification =
                preferences.getLong(VERIFICATION_PREF_KEY, 0);

        // A stored 0 means no start time yet: the first call records now and reports due.
        if (lastVerification == 0) {
            preferences.setLong(VERIFICATION_PREF_KEY, now);
            return true;
        }

        final long timeSince = (now - lastVerification);
        // Due from the first call until 14 days later: a start 13 days ago gives true and one 15
        // days ago gives false. The start time is never reset here.
        return timeSince <= verificationWindow;
    }

    private static final class PolicyInfoTask extends ParallelAsyncTask<Object, Void, Void> {

        WeakReference<PolicyInfoController> policyInfoControllerRef;
        WeakReference<Callback<PolicyInfo>> callbackRef;

        PolicyInfoTask(final PolicyInfoController policyInfoController,
                       final Callback<PolicyInfo> callback) {

            this.policyInfoControllerRef = new WeakReference<>(policyInfoController);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected Void doInBackground(Object... ignored) {
            final PolicyInfoController policyInfoController = policyInfoControllerRef.get();
            final Callback<PolicyInfo> callback = callbackRef.get();

            // Either one may have been collected while queued; the task then ends without calling
            // the callback.
            if (policyInfoController == null || callback == null) {
                return null;
            }

            final PolicyInfo oldPolicyInfo = policyInfoController.loadPolicyInfo();

            if (oldPolicyInfo != null) {
                // Reported before freshness is checked, so the callback may complete twice: once
                // with this cached copy and again with a fresh one.
                callback.complete(oldPolicyInfo); // Offer cached version
            }

            // With the clock at 10,000,000 ms and no carrier the cut-off is 2,800,000, so a copy
            // stamped at 2,800,000 or earlier is rejected; with a carrier the cut-off uses one day
            // instead.
            boolean shouldRejectCache = oldPolicyInfo == null
                    || oldPolicyInfo.lastUpdated <=
                    System.currentTimeMillis() - (oldPolicyInfo.hasCarrier() ? DAY_IN_MS
                            : TWO_HOURS_IN_MS);

            // A copy saved under another default locale is refetched even if it is recent.
            shouldRejectCache = shouldRejectCache || oldPolicyInfo == null ||
                    !oldPolicyInfo.locale.equals(Locale.getDefault());

            if (shouldRejectCache) {
                PolicyInfo newPolicyInfo;
                try {
                    newPolicyInfo = policyInfoController.policyProvider.getPolicyInfo();
                    // Stamped before the synchronous store, so the saved entry carries the fetch
                    // time and locale.
                    newPolicyInfo = policyInfoController.stampPolicyInfo(newPolicyInfo);
                    policyInfoController.cache.store(
                            DEVICE_POLICY_INFO, newPolicyInfo);
                    callback.complete(newPolicyInfo); // Offer updated version
                } catch (PolicyInfoProvider.Exception e) {
                    CrashReporter.getInstance().logError("Error getting device policy", e);
                    // On a provider failure the cache keeps its old entry, and the callback may
                    // already have received that cached copy before fail is called.
                    callback.fail(e);
                }
            }

            return null;
        }
    }
}
