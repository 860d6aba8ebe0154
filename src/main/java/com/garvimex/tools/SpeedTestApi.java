/*
 * Contract for a network speed test that can be requested over WiFi or cellular. Results come back
 * through a Callback set by the caller: progress for ping, download and upload, final figures,
 * fetched past results, errors and connection changes. Network change tracking is switched on and
 * off separately from starting and stopping the test.
 */
package com.garvimex.tools;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garvimex.tools.data.SpeedTestResult;

import java.util.List;

public interface SpeedTestApi {

  void requestWifi();

  void requestCellular();

  enum Error {
    TEST_FAILED, NETWORK_CHANGED, NETWORK_CHANGE_REQUESTED,
    NOT_LISTENING_TO_NETWORK, NO_NETWORK_CONNECTION
  }

  interface Connection {
    enum Type {WIFI, CELLULAR, NONE}

    enum Error {CONNECT, ENABLE, SERVER, NETWORK_AVAILABILITY}
  }

  interface Callback {
    void onComplete(float download, float upload, float ping);

    void onResultsFetched(List<SpeedTestResult> results);

    void onError(SpeedTestApi.Error error);

    void onPingProgress(float percent);

    void onDownloadProgress(float percent);

    void onUploadProgress(float percent);

    /**
     * The error is nullable, so a connection change can be reported without any error.
     */
    void onConnectionChanged(Connection.Type connectionType,
                             @Nullable Connection.Error error,
                             String networkName);
  }

  boolean isRunning();

  @NonNull
  List<Connection.Type> getConnectionCapabilities();

  void setCallback(Callback callback);

  void registerForNetworkChanges();

  void unregisterFromNetworkChanges();

  void start();

  void stop();

  void requestResults();
}
