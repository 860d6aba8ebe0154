/*
 * Starts a support call from a named screen by fetching escalation info off the main thread and
 * then either opening a VoIP call or showing an error dialog. startCall launches a CallSupportTask
 * that asks the EscalationProvider for info in the background. Back on the main thread, a non-null
 * result clears the provider, records an "escalated" device event and an analytics event when the
 * screen name is non-empty, and opens the call through the activity navigator. A null result shows
 * an error dialog with a single OK button.
 */
package com.garnenex.escalation.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.base.util.ClientSession;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.StringUtils;
import com.garnenex.escalation.model.EscalationInfo;
import com.garnenex.escalation.provider.EscalationProvider;
import com.garnenex.escalation.provider.EscalationProviderImpl;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garvimex.uscellular.android.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallSupportHandler {

    /**
     * Shared with the task, which reads from it on a background thread and calls clear on it on
     * the main thread.
     */
    private final EscalationProvider escalationApi;
    private final ClientSession tracker;
    /**
     * Used for the database, analytics, navigation and the AlertDialog; an AlertDialog needs a
     * context that can show windows, such as an Activity.
     */
    private Context context;

    public CallSupportHandler(Context context) {
        this.context = context;
        this.escalationApi = new EscalationProviderImpl(context);
        this.tracker = new ClientSession();
    }

    public final void startCall(String event) {
        CallSupportTask task = new CallSupportTask(this, event);
        // Each call builds a new task, so repeated calls run separate requests.
        task.executeInParallel(new Void[0]);
    }

    /**
     * On a JSONException the error is logged and the keys already put are kept, so the result is
     * never null.
     */
    private JSONObject buildCallExtras(String screenName) {
        JSONObject extras = new JSONObject();
        try {
            extras.put("screen_name", screenName);
            extras.put("incoming", true);
            extras.put("lang", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            CrashReporter.getInstance().logError("Could not put escalation extras for event " + screenName, e);
        }

        return extras;
    }

    /**
     * Static, and holds the handler only weakly, so a pending task does not keep the handler or its
     * context alive. If that reference has been cleared, the result is dropped without any
     * message.
     */
    final static class CallSupportTask extends ParallelAsyncTask {
        private final WeakReference<CallSupportHandler> handlerRef;
        private final WeakReference<String> screenNameRef;
        private final String screenName;

        CallSupportTask(CallSupportHandler handler, String screenName) {
            this.handlerRef = new WeakReference<>(handler);
            this.screenNameRef = new WeakReference<>(screenName);
            this.screenName = screenName;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            CallSupportHandler handler = handlerRef.get();
            // Returns null when the handler has already been collected; onPostExecute then finds
            // the same reference cleared and does nothing.
            return (handler != null) ? handler.escalationApi.getInfo() : null;
        }

        @Override
        protected final void onPostExecute(Object o) {
            EscalationInfo info = (EscalationInfo)o;
            CallSupportHandler handler = handlerRef.get();
            String screenName = screenNameRef.get();
            // Skips everything, including the error dialog, if either weak reference has been
            // cleared.
            if (handler != null && screenName != null) {
                if (info != null) {
                    // The provider is cleared on every successful fetch, even when no event is
                    // recorded.
                    handler.escalationApi.clear();
                    // An empty screen name still opens the call but records neither the device
                    // event nor the analytics event.
                    if (StringUtils.notEmpty(screenName)) {
                        CoreDatabase.getInstance(handler.context).getDeviceEventRepository().createEventWithData("escalated", handler.buildCallExtras(screenName));
                        AnalyticsHelper.getAnalyticsTracker(handler.context).track(new Analytic.Builder().withEvent(Analytic.Event.ESCALATION_CALL_PLACED).withProperty(Analytic.Property.FROM, screenName).build());
                    }

                    ActivityNavigatorFactory.create(handler.context).openVoipCall(info);
                } else {
                    (new AlertDialog.Builder(handler.context)).setTitle(handler.context.getString(R.string.call_support_error_title)).setMessage(handler.context.getString(R.string.call_support_error_message)).setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }

            }
        }
    }
}
