/*
 * Adapts the support library's LocalBroadcastManager to the BroadcastManager interface by passing
 * register, unregister and send calls straight through, so broadcasts sent this way stay inside
 * the app's process.
 */
package com.garvimex.alerts;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class AndroidLocalBroadcastManager implements BroadcastManager {
	/**
	 * Wrapped instance that every call is delegated to.
	 */
	private LocalBroadcastManager localBroadcastManager;

	public AndroidLocalBroadcastManager(LocalBroadcastManager localBroadcastManager) {
		this.localBroadcastManager = localBroadcastManager;
	}

	@Override
	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		localBroadcastManager.registerReceiver(receiver, filter);
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		localBroadcastManager.unregisterReceiver(receiver);
	}

	@Override
	public void sendBroadcast(Intent intent) {
		localBroadcastManager.sendBroadcast(intent);
	}

}
