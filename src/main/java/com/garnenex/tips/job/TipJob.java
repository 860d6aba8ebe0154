/*
 * Runs one background tip check when the "tips" client feature is enabled. If the stored tip was
 * already presented, the check fetches a new tip from the API, stores it and offers it. Otherwise
 * it offers the latest stored tip again. A tip is posted only when the suppressor is not active
 * and the due checker allows it. Posting marks the tip presented and records the time, and the
 * next run reads both. A static running flag, guarded by a lock, lets other objects such as
 * TipManager see whether a check is underway.
 */
package com.garnenex.tips.job;

import android.content.Context;

import com.garnenex.backup.network.NetworkChecker;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.helper.NotificationBuilder;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.base.util.SpareHolder;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.tips.api.TipApiClient;
import com.garnenex.tips.api.TipApiClientProvider;
import com.garnenex.tips.data.model.DeviceTip;
import com.garnenex.tips.data.repository.DeviceTipRepository;
import com.garnenex.tips.notification.TipNotification;
import com.garnenex.tips.notification.NotificationDueChecker;
import com.garnenex.tips.notification.prefs.TipNotificationPrefs;
import com.garnenex.tips.notification.prefs.TipPresentedPrefs;
import com.garnenex.tips.service.TipSuppressor;

public final class TipJob implements TipJobState {
    /**
     * Static, so every TipJob instance reports the same state, whichever instance runs the check.
     */
    private static volatile boolean running = false;
    private static final Object lock = new Object();
    private Context context;
    private DeviceTipRepository tipDao;
    private ClientFeatureDao featureDao;
    private TipPresentedPrefs prefsStore;
    private TipNotificationPrefs lastShownStore;
    private NotificationDueChecker eligibility;
    private NotificationBuilder notifier;
    private TipSuppressor suppressor;
    private TipApiClientProvider apiClient;
    private SpareHolder timer;

    public TipJob(Context context) {
        this.context = context.getApplicationContext();

        CoreDatabase database = CoreDatabase.getInstance(this.context);
        PreferenceHelper prefs = new PreferenceHelper(this.context);

        timer = new SpareHolder();
        featureDao = database.getClientFeatureDao();
        tipDao = database.getDeviceTipDao();
        apiClient = new TipApiClient(this.context);
        suppressor = new TipSuppressor(context);
        prefsStore = new TipPresentedPrefs(prefs);
        // lastShownStore and eligibility get the same SpareHolder, and the due check reads the
        // time that recordShownTime writes here.
        lastShownStore = new TipNotificationPrefs(prefs, timer);
        eligibility = new NotificationDueChecker(lastShownStore, timer);
        notifier = new NotificationBuilder(context);
    }


    @Override
    public void runCheck() {
        // A disabled feature returns before the running flag is set, so isRunning stays false.
        if (!featureDao.isEnabled("tips")) {
            return;
        }

        setRunning(true);

        // Presented means the stored tip was already shown, so a fresh one is needed. Without a
        // network, this branch does nothing more.
        if (prefsStore.isPresented()) {
            if (NetworkChecker.isNetworkAvailable(context)) {
                try {
                    DeviceTip tip = apiClient.getNextTip();

                    tipDao.addTip(tip);
                    // The presented mark is cleared before showTip, which sets it again when it
                    // posts, so the next run fetches again only if this tip was shown.
                    prefsStore.clearPresented();
                    showTip(tip);
                } catch (TipApiClientProvider.Exception e) {
                    CrashReporter.getInstance().logError("Failed to retrieve a new Device Tip", e);
                }
            }
        } else {
            // The stored tip was not presented yet, so this retries showing it instead of fetching
            // another; with nothing stored, nothing is shown.
            DeviceTip tip = tipDao.getLatestTip();

            if (tip != null) {
                showTip(tip);
            }
        }

        setRunning(false);
    }


    @Override
    public boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }


    private static void setRunning(boolean b) {
        synchronized (lock) {
            running = b;
        }
    }

    private void showTip(DeviceTip tip) {
        try {
            if (shouldShowTip()) {
                notifyTip(tip);
                // Runs only after post returns, so a post that throws leaves the last-shown time
                // unchanged and the exception is logged below.
                recordShownTime();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logError("Problem getting new device tip", e);
        }
    }

    private void recordShownTime() {
        lastShownStore.setLastUpdated(System.currentTimeMillis());
    }

    private boolean shouldShowTip() {
        return !suppressor.isSuppressed() && eligibility.isDue();
    }

    private void notifyTip(DeviceTip tip) {
        notifier.post(new TipNotification(tip));
        prefsStore.markPresented();
    }
}
