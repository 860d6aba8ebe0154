package com.mivilin.rescuesdk.internal;

/**
 * Passes the quality from each received option set on to the capture target.
 */
final class EventForwarder
implements FrameReceiver {
  private final CaptureTarget target;

  private EventForwarder(CaptureTarget captureTarget) {
    super();
    target = captureTarget;
  }

  public static FrameReceiver create(CaptureTarget captureTarget) {
    return new EventForwarder(captureTarget);
  }

  public final void onResponse(OptionSet optionSet) {
    target.setQuality(optionSet.getQuality());
  }
}
