package com.jalrorio.mobilemagnet;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the backup alarm set by MainActivity.scheduleAlarm and starts BackupIntentService with
 * the alarm's extras (doNow, resume, alarmNum, retry), holding a wake lock until the service calls
 * completeWakefulIntent.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, BackupIntentService.class);
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        startWakefulService(context, service);
    }
}
