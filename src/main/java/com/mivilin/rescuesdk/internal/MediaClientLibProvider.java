/*
 * Supplies the media library instance that MediaClientLibReleaser fetches on its executor.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.MediaClientLib;

public interface MediaClientLibProvider {
  MediaClientLib getMediaClientLib();
}
