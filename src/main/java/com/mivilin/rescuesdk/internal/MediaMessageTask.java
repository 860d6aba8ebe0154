/*
 * Runnable that delivers one outgoing message string to the NetworkAdapter's network listener;
 * NetworkAdapter.send queues it on the executor.
 */
package com.mivilin.rescuesdk.internal;

final class MediaMessageTask implements Runnable {
  private final NetworkAdapter adapter;

  private final String message;

  private MediaMessageTask(
      NetworkAdapter adapter,
      String message) {
    this.adapter = adapter;
    this.message = message;
  }

  public static Runnable create(NetworkAdapter adapter, String message) {
    return new MediaMessageTask(adapter, message);
  }

  @Override
  public final void run() {
    // The listener is read when the task runs, not when it is queued.
    adapter.listener.onMediaMessage(message);
  }
}
