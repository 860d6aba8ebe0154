/*
 * Resource provider for the media library. Acquire fetches the library on the executor through
 * MediaClientLibAcquireTask and reports it to the callback. Dispose casts the stored value back
 * and releases it.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.MediaClientLib;

import java.util.concurrent.Executor;

public class MediaClientLibReleaser implements RefCountedResource.ResourceProvider {
  private final Executor executor;
  final MediaClientLibProvider provider;

  @Override
  public void dispose(Object input) {
    // An input that is not a MediaClientLib throws ClassCastException here, before release runs.
    this.release(MediaClientLib.class.cast(input));
  }

  public MediaClientLibReleaser(Executor executor, MediaClientLibProvider provider) {
    this.executor = executor;
    this.provider = provider;
  }

  @Override
  public void acquire(SharedResource.ResourceCallback callback) {
    this.executor.execute(MediaClientLibAcquireTask.create(this, callback));
  }

  public void release(MediaClientLib lib) {
    lib.release();
  }
}
