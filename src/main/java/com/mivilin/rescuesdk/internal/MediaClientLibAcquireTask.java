/*
 * Runnable that fetches the media library from the releaser's provider and passes it to a resource
 * callback. MediaClientLibReleaser runs it on its executor, so both the fetch and the callback
 * happen on that executor's thread.
 */
package com.mivilin.rescuesdk.internal;

final class MediaClientLibAcquireTask implements Runnable {
  private final MediaClientLibReleaser releaser;

  private final SharedResource.ResourceCallback callback;

  private MediaClientLibAcquireTask(
      MediaClientLibReleaser releaser,
      SharedResource.ResourceCallback callback) {
    this.releaser = releaser;
    this.callback = callback;
  }

  public static Runnable create(MediaClientLibReleaser releaser, SharedResource.ResourceCallback callback) {
    return new MediaClientLibAcquireTask(releaser, callback);
  }

  @Override
  public final void run() {
    // Reads the releaser's package-visible provider field.
    callback.onResource(this.releaser.provider.getMediaClientLib());
  }
}
