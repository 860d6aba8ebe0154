package com.mivilin.rescuesdk.internal;

/**
 * Passes the quality from each received option set on to the capture target.
 */
final class EventForwarder
implements FrameReceiver {
  private final CaptureTarget target;

  private EventForwarder(CaptureTarget capturetarget) {
    super();
    target = capturetarget;
  }

  public static FrameReceiver create(CaptureTarget capturetarget) {
    return new EventForwarder(capturetarget);
  }

  public final void onResponse(OptionSet optionset) {
    target.setQuality(optionset.getQuality());
  }
}
