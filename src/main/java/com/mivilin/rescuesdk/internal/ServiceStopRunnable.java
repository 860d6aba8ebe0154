package com.mivilin.rescuesdk.internal;

/**
 * Defers stopping the remote view client's service so it can run on another thread.
 */
final class ServiceStopRunnable
implements Runnable {
  private final RemoteViewClientImpl client;

  private ServiceStopRunnable(RemoteViewClientImpl remoteViewClient) {
    super();
    client = remoteViewClient;
  }

  public static Runnable create(RemoteViewClientImpl remoteViewClient) {
    return new ServiceStopRunnable(remoteViewClient);
  }

  public final void run() {
    client.disconnect();
  }
}
