package com.garnenex.base.deviceupdate.consent;

import android.content.Context;
import android.text.TextUtils;

import com.garnenex.base.api.ConsentsApi;
import com.garnenex.base.api.ConsentsProvider;
import com.garnenex.base.data.model.AnalyticsConsentsRequest;
import com.garnenex.base.data.model.ConsentsRequest;
import com.garnenex.base.data.model.ConsentsResponse;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.gdpr.consent.ConsentScreenState;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garvimex.uscellular.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Sends the user's GDPR consents and analytics consent to the server. The asynchronous forms
 * complete their callback on the worker thread, so a caller may wait for it on the main thread.
 */
public final class ConsentsManager {

    /**
     * The four single-document consent states; a consent GUID waiting for the user's answer is
     * stored under each one's label.
     */
    private static final ConsentScreenState[] PENDING_STATES = {
            ConsentScreenState.MATERIALISTIC_TOS_COMMAND,
            ConsentScreenState.MATERIALISTIC_PRIVACY_NOTICE_COMMAND,
            ConsentScreenState.NON_MATERIALISTIC_TOS_COMMAND,
            ConsentScreenState.NON_MATERIALISTIC_PRIVACY_NOTICE_COMMAND
    };

    private static volatile ConsentsManager instance;

    private ConsentsManager() {
    }

    public static ConsentsManager getInstance() {
        if (instance == null) {
            synchronized (ConsentsManager.class) {
                if (instance == null) {
                    instance = new ConsentsManager();
                }
            }
        }
        return instance;
    }

    /**
     * The time now in UTC, ISO 8601 with milliseconds, as the consent resources expect it.
     */
    public static String currentTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * The pending consents, keyed by consent GUID, with the screen state each was stored under.
     */
    public HashMap<String, ConsentScreenState> mapConsentCommands(GdprPreferences preferences) {
        HashMap<String, ConsentScreenState> commands = new HashMap<>();
        for (ConsentScreenState state : PENDING_STATES) {
            String guid = preferences.getString(state.toString());
            if (!TextUtils.isEmpty(guid)) {
                commands.put(guid, state);
            }
        }
        return commands;
    }

    /**
     * Posts one consent; false when the server refuses it or cannot be reached.
     */
    public boolean sendConsents(Context context, ConsentsRequest request) {
        return send(context, request).errorCode == ConsentsResponse.ErrorCode.SUCCESS;
    }

    /**
     * Posts the analytics consent; false when the server refuses it or cannot be reached.
     */
    public boolean sendAnalyticsConsents(Context context, AnalyticsConsentsRequest request) {
        try {
            return new ConsentsApi(context).updateAnalyticsConsents(request).errorCode
                    == ConsentsResponse.ErrorCode.SUCCESS;
        } catch (ConsentsProvider.ConsentsException e) {
            CrashReporter.getInstance().logError("Failed to send the analytics consent", e);
            return false;
        }
    }

    /**
     * Posts the stored analytics consent and the time it last changed for the given device.
     */
    public void sendAnalyticsConsentsAsync(Context context, final Callback<Boolean> callback, final String deviceId) {
        final Context appContext = context.getApplicationContext();
        new ParallelAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                GdprPreferences preferences = GdprPreferences.create(appContext);
                AnalyticsConsentsRequest request = new AnalyticsConsentsRequest(
                        preferences.isAnalyticsConsented(),
                        preferences.getAnalyticsConsentChangedTimestamp(),
                        deviceId);
                callback.complete(sendAnalyticsConsents(appContext, request));
                return null;
            }
        }.executeInParallel();
    }

    private ConsentsResponse send(Context context, ConsentsRequest request) {
        try {
            return new ConsentsApi(context).updateConsents(request);
        } catch (ConsentsProvider.ConsentsException e) {
            CrashReporter.getInstance().logError("Failed to send a consent", e);
            // A request that never got an answer is a network error; a refused one a failure.
            return new ConsentsResponse(e.getCause() instanceof ApiClient.RetryableException
                    ? ConsentsResponse.ErrorCode.NETWORK_ERROR : ConsentsResponse.ErrorCode.FAILURE,
                    request.consentGuid);
        }
    }

    /**
     * Posts one consent the server sent with the device, and completes with whether it was taken.
     */
    public static final class ConsentsCreateTask extends ParallelAsyncTask<Void, Void, Void> {
        private final Context context;
        private final ConsentsManager manager;
        private final Callback<Boolean> callback;
        private final ConsentsRequest request;

        public ConsentsCreateTask(Context context, ConsentsManager manager, Callback<Boolean> callback,
                                  ConsentsRequest request) {
            this.context = context.getApplicationContext();
            this.manager = manager;
            this.callback = callback;
            this.request = request;
        }

        @Override
        protected Void doInBackground(Void... params) {
            callback.complete(manager.sendConsents(context, request));
            return null;
        }
    }

    /**
     * Sends the user's answer to every pending consent. Once all are taken they are no longer
     * pending: their keys are removed and their GUIDs blacklisted, so a late copy of the same
     * consent does not raise the notice again.
     */
    public static final class ConsentsSendTask extends ParallelAsyncTask<Void, Void, Void> {
        private final Context context;
        private final ConsentsManager manager;
        private final Callback<ConsentsResponse> callback;
        private final String deviceId;
        private final String userId;

        public ConsentsSendTask(Context context, ConsentsManager manager, Callback<ConsentsResponse> callback,
                                String deviceId, String userId) {
            this.context = context.getApplicationContext();
            this.manager = manager;
            this.callback = callback;
            this.deviceId = deviceId;
            this.userId = userId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            GdprPreferences preferences = GdprPreferences.create(context);
            HashMap<String, ConsentScreenState> pending = manager.mapConsentCommands(preferences);
            String source = context.getString(R.string.app_name);
            String timestamp = currentTimestamp();
            ConsentsResponse response = new ConsentsResponse(ConsentsResponse.ErrorCode.SUCCESS);
            for (Map.Entry<String, ConsentScreenState> entry : pending.entrySet()) {
                response = manager.send(context,
                        new ConsentsRequest(userId, entry.getKey(), source, timestamp, deviceId));
                if (response.errorCode != ConsentsResponse.ErrorCode.SUCCESS) {
                    break;
                }
            }
            if (response.errorCode == ConsentsResponse.ErrorCode.SUCCESS) {
                for (Map.Entry<String, ConsentScreenState> entry : pending.entrySet()) {
                    preferences.addBlacklistedGuid(entry.getKey());
                    preferences.removeKey(entry.getValue().toString());
                }
            }
            callback.complete(response);
            return null;
        }
    }
}
