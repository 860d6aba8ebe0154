package com.garnenex.diagnostic.alerts;

import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garvimex.alerts.Alert;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertsApi;

/**
 * The actions taken on alerts from the app's screens. The SDK calls run off the calling thread;
 * each action refreshes the shared alert cache when it is done.
 */
public final class AlertManager {
    private final AlertsApi alertsApi;

    public AlertManager(AlertsApi alertsApi) {
        this.alertsApi = alertsApi;
    }

    /**
     * @return the active alert with this id, or null when there is none
     */
    public final Alert findAlert(long id) {
        for (Alert alert : AlertCache.getInstance(alertsApi).getAlerts()) {
            if (alert.getId() == id) {
                return alert;
            }
        }
        return null;
    }

    public final void dismissAlertAsync(final Alert alert) {
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    alertsApi.dismiss(alert);
                } catch (AlertsApi.AlertException e) {
                    CrashReporter.getInstance().logError("Error dismissing alert " + alert.getCode(), e);
                }
            }
        }, null);
    }

    public final void ignoreAlertAsync(final Alert alert) {
        run(new Runnable() {
            @Override
            public void run() {
                // The SDK's ignore(alert) takes only insecure Wi-Fi alerts (their fragment calls it
                // itself); the other fragments ignore the alert's code, as resetIgnoredAsync undoes.
                alertsApi.ignoreAll(alert.getCode());
            }
        }, null);
    }

    /**
     * Clears the ignored alerts in the SDK and in the store; the callback gets null when done.
     */
    public final void resetIgnoredAsync(final DiagnosticStore store, Callback<?> callback) {
        run(new Runnable() {
            @Override
            public void run() {
                alertsApi.resetIgnoredAlerts();
                store.clear();
            }
        }, callback);
    }

    /**
     * The callback gets the number of active alerts with this code, as an Integer.
     */
    public final void requestAlertCount(final AlertCode code, final Callback<?> callback) {
        new ParallelAsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                int count = 0;
                for (Alert alert : AlertCache.getInstance(alertsApi).getAlerts()) {
                    if (code.equals(alert.getCode())) {
                        count++;
                    }
                }
                return count;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Integer count) {
                ((Callback<Object>) callback).complete(count);
            }
        }.executeInParallel();
    }

    private void run(Runnable action, Callback<?> callback) {
        new ActionTask(action, callback).executeInParallel();
    }

    /**
     * Runs the action, then reads the alerts again, so the screens show the result.
     */
    private class ActionTask extends ParallelAsyncTask<Object, Void, Object> {
        private final Runnable action;
        private final Callback<?> callback;

        ActionTask(Runnable action, Callback<?> callback) {
            this.action = action;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object... params) {
            action.run();
            AlertCache cache = AlertCache.getInstance(alertsApi);
            cache.refresh();
            cache.refreshGroups();
            return null;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onPostExecute(Object result) {
            if (callback != null) {
                ((Callback<Object>) callback).complete(result);
            }
        }
    }
}
