package com.mivilin.rescuesdk.api.ext;

import com.mivilin.rescuesdk.internal.ext.AudioStreamingModule;
import com.mivilin.rescuesdk.internal.ext.CameraStreamingModule;
import com.mivilin.rescuesdk.internal.ext.Requires;

/**
 * This interface is used to control audio streaming.
 *
 * @see Session#getExtension(Class)
 */
@Requires({AudioStreamingModule.class, CameraStreamingModule.class})
public interface AudioStreamingExtension extends Extension {
  /**
   * Mutes the recording of the customer.
   */
  void muteRecording();

  /**
   * Unmutes the recording of the customer.
   */
  void unmuteRecording();
}
