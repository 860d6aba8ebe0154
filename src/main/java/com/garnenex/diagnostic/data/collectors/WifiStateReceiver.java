/*
 * Broadcast trigger whose only action is the Wi-Fi state change; it hands the callback to its
 * superclass and returns one shared action array as it is.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.garnenex.common.util.Callback;

public final class WifiStateReceiver extends BroadcastTrigger {
  private static final String[] ACTIONS = { WifiManager.WIFI_STATE_CHANGED_ACTION };
  
  public WifiStateReceiver(Context context, Callback<Void> callback) {
    super(context, callback);
  }
  
  @Override
  protected final String[] getActions() {
    return ACTIONS;
  }
}
