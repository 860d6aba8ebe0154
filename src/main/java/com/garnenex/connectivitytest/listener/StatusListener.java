package com.garnenex.connectivitytest.listener;

/**
 * Callback pair that reports when some operation begins and when it ends.
 */
public interface StatusListener {

    void onStart();

    void onStop();
}
