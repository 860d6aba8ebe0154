package com.mivilin.rescuesdk.internal;

/**
 * Defers stopping the remote view client's service so it can run on another thread.
 */
final class ServiceStopRunnable
implements Runnable {
  private final RemoteViewClientImpl client;

  private ServiceStopRunnable(RemoteViewClientImpl remoteviewclientimpl) {
    super();
    client = remoteviewclientimpl;
  }

  public static Runnable create(RemoteViewClientImpl remoteviewclientimpl) {
    return new ServiceStopRunnable(remoteviewclientimpl);
  }

  public final void run() {
    client.disconnect();
  }
}
