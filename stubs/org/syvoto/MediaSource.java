// Stand-in for org.syvoto.MediaSource, part of the media library behind the remote-support SDK that
// is not checked in and no registry serves: a Java handle on a native media source.
package org.syvoto;

public class MediaSource {
    final long nativeSource;

    public MediaSource(long nativeSource) {
        this.nativeSource = nativeSource;
    }
}
