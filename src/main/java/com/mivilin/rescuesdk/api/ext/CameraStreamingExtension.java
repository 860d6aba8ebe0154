package com.mivilin.rescuesdk.api.ext;

import com.mivilin.rescuesdk.internal.ext.CameraStreamingModule;
import com.mivilin.rescuesdk.internal.ext.Requires;
import com.mivilin.rescuesdk.internal.TagValues;

/**
 * This interface is used to start and stop the streaming of the device's camera. While streaming,
 * you may also switch the camera's flash on and off.
 *
 * @see Session#getExtension(Class)
 */
@Requires(CameraStreamingModule.class)
@TagValues({"com.mivilin.rescuesdk.api.ext.DisplayStreamingExtension",
    "com.mivilin.rescuesdk.api.ext.AppScreenStreamingExtension",
    "com.mivilin.rescuesdk.api.ext.DeviceScreenStreamingExtension"})
public interface CameraStreamingExtension extends Extension {
  /**
   * Enables the camera flash.
   */
  void flashOn();

  /**
   * Disables the camera flash.
   */
  void flashOff();

  /**
   * Start camera streaming.
   *
   * @param cameraStreamView view where camera stream is rendered
   */
  void startRendering(CameraStreamView cameraStreamView);

  /**
   * Stop camera streaming.
   *
   * @see #startRendering(CameraStreamView) startRendering
   */
  void stopRendering();
}
