/*
 * Broadcast trigger for backup events. It gives BroadcastTrigger two actions, the backup summary
 * update and a backup notification action under another namespace, selects local broadcasts, and
 * forwards the context and callback to the base constructor.
 */
package com.garnenex.protection.receiver;

import android.content.Context;

import com.garnenex.common.util.Callback;
import com.garnenex.diagnostic.data.collectors.BroadcastTrigger;

public final class BackupReceiver extends BroadcastTrigger {

    public BackupReceiver(Context context, Callback<Void> action) {
        super(context, action);
    }

    /**
     * One shared array holding both actions, returned by every getActions call.
     */
    private static final String[] actions = new String[] {
            "com.garnenex.backup.SUMMARY_UPDATED",
            "com.jalrorio.mobilemagnet.intent.action.BACKUPNOTIFICATION"
    };

    @Override
    protected String[] getActions() {
        return actions;
    }

    @Override
    protected boolean usesLocalBroadcast() {
        return true;
    }
}
