package com.garnenex.verify.validate.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.garnenex.common.util.Observer;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.b.j;

/**
 * SMS messages as the Play services SMS retriever hands them over: subscribing starts the
 * retriever, which then broadcasts the next message meant for this app. Where Play services is
 * missing the retriever does not start and no message arrives.
 */
public final class ObservableSmsMessageImpl implements ObservableSmsMessage {
    static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    /**
     * Only Play services holds this, so no other app can hand over a message.
     */
    static final String SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";

    private final Context context;
    private Observer<String> observer;
    private BroadcastReceiver receiver;

    public ObservableSmsMessageImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void subscribe(Observer<String> observer) {
        unsubscribe();
        this.observer = observer;
        receiver = new SmsReceiver();
        context.registerReceiver(receiver, new IntentFilter(SMS_RETRIEVED_ACTION), SEND_PERMISSION, null);
        new j(context).a();
    }

    @Override
    public void unsubscribe() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        observer = null;
    }

    private final class SmsReceiver extends BroadcastReceiver {
        /**
         * A broadcast whose status is not a success (the retriever timed out) carries no message.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null || observer == null) {
                return;
            }
            Object status = extras.get(EXTRA_STATUS);
            if (status instanceof Status && !((Status) status).isSuccess()) {
                return;
            }
            String message = extras.getString(EXTRA_SMS_MESSAGE);
            if (message != null) {
                observer.next(message);
            }
        }
    }
}
