/*
 * Serves device tips from the local repository or the tip API. Blocking methods do the work:
 * fetchTip, fetchTips and voteOnTip. The async variants wrap them in ParallelAsyncTask subclasses
 * that call back through the TipSource interface. A cached tip is reused only when its locale
 * matches the device language; otherwise a new tip is resolved. If the background TipJob is
 * running, the manager polls the cache for that job's result instead of starting a second fetch.
 */
package com.garnenex.tips.service;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.network.NetworkState;
import com.garnenex.base.util.ClientSession;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.StringUtils;
import com.garnenex.tips.analytics.TipAnalytics;
import com.garnenex.tips.api.TipApiClient;
import com.garnenex.tips.api.TipApiClientProvider;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.model.TipRating;
import com.garnenex.tips.data.repository.DeviceTipRepository;
import com.garnenex.tips.job.TipJob;
import com.garnenex.tips.job.TipJobState;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * Handles vending of Tips. This class will either return the most recent tip
 * from the Database or fetch a new one when none is cached or its locale doesn't match.
 */
public final class TipManager implements TipSource {

    private final TipApiClientProvider apiClient;
    private final NetworkState networkState;
    private final DeviceTipRepository tipDao;
    private final ClientSession tipUtil;
    /**
     * Because TipJob keeps its running flag static, the TipJob built in create sees checks started
     * by any other TipJob instance.
     */
    private final TipJobState jobState;
    private final TipAnalytics analytics;


    public static TipManager create(Context context) {
        return new TipManager(context, new TipApiClient(context),
                CoreDatabase.getInstance(context).getDeviceTipDao(),
                new NetworkState((ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE)),
                new ClientSession(), new TipJob(context));
    }


    private TipManager(Context context, TipApiClientProvider apiClient,
                       DeviceTipRepository tipDao, NetworkState networkState,
                       ClientSession tipUtil, TipJobState jobState) {
        analytics = new TipAnalytics(context);
        this.tipDao = tipDao;
        this.apiClient = apiClient;
        this.networkState = networkState;
        this.tipUtil = tipUtil;
        this.jobState = jobState;
    }


    public DeviceTip getCachedTip() {
        return tipDao.getLatestTip();
    }


    public void upvoteTip(final DeviceTip deviceTip, final Callback<DeviceTip> callback) {
        // The analytics event is logged before the background vote starts, so it is recorded even
        // if the vote later fails.
        analytics.trackThumbsUp(deviceTip.getTipId(), deviceTip.getTitle());
        runVoteTask(deviceTip, TipRating.UPVOTED, callback);
    }


    public void downvoteTip(final DeviceTip deviceTip, final Callback<DeviceTip> callback) {
        analytics.trackThumbsDown(deviceTip.getTipId(), deviceTip.getTitle());
        runVoteTask(deviceTip, TipRating.DOWNVOTED, callback);
    }


    public void clearVote(final DeviceTip deviceTip, final Callback<DeviceTip> callback) {
        // The revoked rating is read from the tip object as the caller holds it, before the vote
        // task runs.
        analytics.trackVoteRevoked(deviceTip.getTipId(), deviceTip.getTitle(), deviceTip.rating);
        runVoteTask(deviceTip, TipRating.UNRATED, callback);
    }


    @Override
    public DeviceTip voteOnTip(long tipId, TipRating vote) throws TipApiClientProvider.Exception {
        DeviceTip currentTip;
        // Fails before any API call when offline, so the stored tip is not touched.
        if (!networkState.isConnected()) {
            throw new TipApiClientProvider.Exception("Can't connect to data network to vote on tip");
        }
        currentTip = apiClient.rateTip(vote, tipId);
        // Stores the tip the API returns, not the caller's copy, so the stored rating matches the
        // server's answer.
        tipDao.updateTipVote(currentTip);

        return currentTip;
    }


    /**
     * Runs on a background task; the callback is held until the task has run, so it is called even
     * when the caller keeps no reference to it.
     */
    private void runVoteTask(DeviceTip deviceTip, TipRating vote, final Callback<DeviceTip> callback) {
        new TipVoteTask(deviceTip, vote, callback, this).executeInParallel();
    }

    @Override
    public List<DeviceTip> fetchTips(String category, int limit) throws TipApiClientProvider.Exception {
        if (!networkState.isConnected()) {
            throw new TipApiClientProvider.Exception("Failed to get device tips");
        }
        // "liked" is not sent as a category but mapped to upvoted tips. category must be non-null,
        // since equals is called on it.
        if (category.equals("liked")) {
            return apiClient.getTipsByRating(TipRating.UPVOTED, limit);
        }

        return apiClient.getTipsByCategory(category, limit);
    }

    public void fetchTipsAsync(String category, int limit, final Callback<List<DeviceTip>> callback) {
        new TipListTask(category, limit, callback, this).executeInParallel();
    }



    @Override
    public DeviceTip fetchTip(int tipTimeoutMillis) throws TipApiClientProvider.Exception {
        // Example: a cached tip with locale "fr" on a device whose language is "en" is ignored and
        // a new tip is resolved. A cached "en" tip is returned with no network call.
        DeviceTip currentTip = getCachedTip();

        if (currentTip == null) {
            currentTip = resolveTip(tipTimeoutMillis);
        } else {
            String currentLocale = StringUtils.convertNullToString(currentTip.getLocale());
            if (!currentLocale.equals(Locale.getDefault().getLanguage())) {
                currentTip = resolveTip(tipTimeoutMillis);
            }
        }

        return currentTip;
    }

    public List<DeviceTip> getLatestTipsForLocale(int limit, int category)
            throws TipApiClientProvider.Exception
    {

        // Asks the repository for up to three tips in the device language.
        List<DeviceTip> latestTips = tipDao.getLatestTipsByLocale(3,
                Locale.getDefault().getLanguage());

        if (latestTips.isEmpty()) {
            // Falls back to resolving one tip with a wait value of 20, which waitForTip counts as
            // about 9.5 s of polling when the job is running.
            latestTips.add(resolveTip(20));
        }

        return latestTips;
    }


    public void fetchTipAsync(int tipTimeoutMillis, final Callback<DeviceTip> callback) {
        new TipByIndexTask(tipTimeoutMillis, callback, this).executeInParallel();

    }


    private DeviceTip resolveTip(int tipTimeoutMillis) throws TipApiClientProvider.Exception {
        // While the job is already fetching, the manager waits for its result in the cache instead
        // of making a second API call.
        if (jobState.isRunning()) {
            return waitForTip(tipTimeoutMillis);
        } else {
            return fetchNewTip();
        }
    }

    /**
     * Always calls the API, ignoring the cache, and stores the result through tipDao.addTip before
     * returning it. A failed fetch propagates without storing anything.
     */
    public DeviceTip fetchNewTip() throws TipApiClientProvider.Exception {
        DeviceTip currentTip = apiClient.getNextTip();
        tipDao.addTip(currentTip);

        return currentTip;
    }


    // Polls the cache every 500 ms while the tip job is still running.
    private DeviceTip waitForTip(int tipTimeoutMillis) throws TipApiClientProvider.Exception {
        // Stops when a tip in the device language appears, the job finishes, or the counter
        // reaches the timeout value.
        // The counter counts 500 ms polls, not milliseconds, so a value of 20 allows 19 polls,
        // about 9.5 s. The result may still be null, or in another language, if the job ended
        // without storing a tip.
        DeviceTip currentTip;
        int counter = 1;
        try {
            do {
                Thread.sleep(500);
                currentTip = getCachedTip();
                counter++;
            } while ((currentTip == null || !StringUtils.convertNullToString(currentTip.getLocale())
                    .equals(Locale.getDefault().getLanguage())) && jobState.isRunning()
                    && counter < tipTimeoutMillis);
        } catch (InterruptedException e) {
            throw new TipApiClientProvider.Exception("Thread waiting on current tip was interrupted", e);
        }

        return currentTip;
    }


    /**
     * Background list fetch; the manager is held weakly, the callback until the task has run.
     */
    private static final class TipListTask extends ParallelAsyncTask<Void, Void, Void> {
        private String category;
        private int limit;
        private WeakReference<Callback<List<DeviceTip>>> callbackRef;
        /**
         * Held weakly, so a task that starts after the manager is collected returns without
         * fetching.
         */
        private WeakReference<TipSource> serviceRef;
        private Callback<List<DeviceTip>> callback;

        TipListTask(String category, int limit, Callback<List<DeviceTip>> callback,
                    TipSource source) {
            this.callback = callback;
            callbackRef = new WeakReference<>(callback);
            serviceRef = new WeakReference<>(source);

            this.limit = limit;
            this.category = category;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return fetchInBackground();
        }

        private Void fetchInBackground() {
            List<DeviceTip> deviceTips;
            Callback<List<DeviceTip>> callback = callbackRef.get();
            TipSource service = serviceRef.get();

            // Both references are read once. If either is cleared, the task ends without calling
            // complete or fail.
            if (callback == null || service == null) {
                return null;
            }

            try {
                deviceTips = service.fetchTips(category, limit);
                // The callback is invoked inside doInBackground, right after the blocking fetch
                // returns.
                callback.complete(deviceTips);
            } catch (TipApiClientProvider.Exception e) {
                callback.fail(e);
            }

            return null;
        }
    }

    private static final class TipByIndexTask extends ParallelAsyncTask<Void, Void, Void> {
        private int tipTimeoutMillis;
        private WeakReference<Callback<DeviceTip>> callbackRef;
        private WeakReference<TipSource> serviceRef;
        /**
         * This strong field keeps callbackRef from being cleared while the task exists, so only a
         * collected manager can make the task skip its callback.
         */
        private Callback<DeviceTip> callback;

        TipByIndexTask(int tipTimeoutMillis, Callback<DeviceTip> callback, TipSource service) {
            this.callback = callback;
            callbackRef = new WeakReference<>(callback);
            serviceRef = new WeakReference<>(service);

            this.tipTimeoutMillis = tipTimeoutMillis;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return fetchInBackground();
        }

        private Void fetchInBackground() {
            DeviceTip deviceTip;
            Callback<DeviceTip> callback = callbackRef.get();
            TipSource service = serviceRef.get();

            if (callback == null || service == null) {
                return null;
            }

            try {
                // Can block in fetchTip for up to the given count of 500 ms cache polls when the
                // job is running.
                deviceTip = service.fetchTip(tipTimeoutMillis);
                callback.complete(deviceTip);
            } catch (TipApiClientProvider.Exception e) {
                callback.fail(e);
            }

            return null;
        }
    }


    /**
     * Background vote; the tip and the callback are held strongly, while the service is held
     * weakly.
     */
    private static final class TipVoteTask extends ParallelAsyncTask<Void, Void, Void> {
        private DeviceTip tip;
        private TipRating rating;
        private WeakReference<Callback<DeviceTip>> callbackRef;
        private WeakReference<TipSource> serviceRef;
        private Callback<DeviceTip> callback;

        TipVoteTask(DeviceTip tip, TipRating rating, Callback<DeviceTip> callback,
                    TipSource service) {
            this.callback = callback;
            callbackRef = new WeakReference<>(callback);
            serviceRef = new WeakReference<>(service);

            this.tip = tip;
            this.rating = rating;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return fetchInBackground();
        }

        private Void fetchInBackground() {
            DeviceTip currentTip;
            Callback<DeviceTip> callback = callbackRef.get();
            TipSource service = serviceRef.get();

            if (callback == null || service == null) {
                return null;
            }

            try {
                // Only the tip id and the target rating are sent; the tip passed to complete is
                // the one voteOnTip returns.
                currentTip = service.voteOnTip(tip.getTipId(), rating);
                callback.complete(currentTip);
            } catch (TipApiClientProvider.Exception e) {
                callback.fail(e);
            }

            return null;
        }
    }
}
