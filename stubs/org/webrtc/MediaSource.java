// Stand-in for org.webrtc.MediaSource, part of WebRTC's Android library (used by the remote-support
// SDK's media engine) that is not checked in and that no registry here serves with this API:
// a Java handle on a native media source.
package org.webrtc;

public class MediaSource {
    final long nativeSource;

    public MediaSource(long nativeSource) {
        this.nativeSource = nativeSource;
    }
}
