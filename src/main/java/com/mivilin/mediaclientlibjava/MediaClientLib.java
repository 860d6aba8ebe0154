/*
 * Declares the library entry point: creating media sessions, listing video capture devices,
 * installing listeners, setting log levels and releasing the library.
 */
package com.mivilin.mediaclientlibjava;

public interface MediaClientLib
{
    /**
     * MediaClientLibImpl returns null from both create methods when the native side yields a zero
     * handle, so callers need to check the result.
     */
    MediaSession createSIPMediaSession(Network network,
                                      SessionFeatures features,
                                      AudioOptions audioOptions,
                                      String uriSuffix);

    MediaSession createMSMMediaSession(Network network,
                                       SessionFeatures features,
                                       AudioOptions audioOptions,
                                       String conferenceKey);

    void release();
    
    IVideoCaptureDevice[] getVideoCaptureDevices();

    void setMediaClientLibListener(IMediaClientLibListener mediaClientLibListener);

    void setLoggerListener(ILoggerListener loggerListener);

    void setJingleLogging(LogLevel level);
        
    void setSipLogging(LogLevel level);
}
