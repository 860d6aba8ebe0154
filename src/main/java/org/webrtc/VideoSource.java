/*
 * Wraps a native video source handle and forwards output-format adaptation requests to native
 * code.
 */
package org.webrtc;

/** Java wrapper for a native video source. */
public class VideoSource extends MediaSource {
  public VideoSource(long nativeSource) {
    super(nativeSource);
  }

  public void adaptOutputFormat(int xNumerator, int xDenominator, int modeOriginal)
  {
    // Passes the inherited handle along with the three ints unchanged.
    nativeAdaptOutputFormat(nativeSource, xNumerator, xDenominator, modeOriginal);
  }
  private static native void nativeAdaptOutputFormat(
          long sourcePointer, int xNumerator, int xDenominator, int modeOriginal);
};
