/*
 * Implements MediaClientLib by forwarding each call, together with the native handle kept by
 * ABaseReferenceHolder, to a matching native method. Both session factories wrap a non-zero handle
 * in a MediaSessionImpl and return null for zero. The static block loads both native libraries
 * when the class initializes, before any native method can run. release frees the native object
 * and then clears the stored reference, so other calls belong before it.
 */
package com.mivilin.mediaclientlibjava;

import android.content.Context;

class MediaClientLibImpl extends ABaseReferenceHolder implements MediaClientLib
{
	@Override
	public MediaSession createSIPMediaSession(Network network, SessionFeatures features, AudioOptions audioOptions, String uriSuffix)
	{
		// uriSuffix is passed as the last native argument; a zero result means no session was
		// created.
		long reference = nativeCreateSIPMediaSession(getReference(), network, features, audioOptions, uriSuffix);
		if(reference != 0L) {
			return new MediaSessionImpl(reference);
		}
		return null;
	}

	@Override
	public MediaSession createMSMMediaSession(Network network,
			SessionFeatures features,
			AudioOptions audioOptions,
			String conferenceKey)
	{
		long reference = nativeCreateMSMMediaSession(getReference(), network, features, audioOptions, conferenceKey);
		if(reference != 0L) {
			return new MediaSessionImpl(reference);
		}
		return null;
	}

	@Override
	public void release()
	{
		// The native release runs first because it still needs the handle; the stored reference is
		// cleared only afterwards.
		nativeRelease(getReference());
		setReferenceToNull();
	}
	
	@Override
	public IVideoCaptureDevice[] getVideoCaptureDevices()
	{
		return nativeGetVideoCaptureDevices(getReference());
	}

	@Override
	public void setMediaClientLibListener(IMediaClientLibListener mediaClientLibListener)
	{
		nativeSetMediaClientLibListener(getReference(), mediaClientLibListener);
	}

	@Override
	public void setLoggerListener(ILoggerListener loggerListener)
	{
        nativeSetLoggerListener(getReference(), loggerListener);
	}

    @Override
    public void setJingleLogging(LogLevel level)
    {
        nativeSetJingleLogging(getReference(), level);
    }
    
    @Override
    public void setSipLogging(LogLevel level)
    {
        nativeSetSipLogging(getReference(), level);
    }

    /**
     * Both libraries load in this order during class initialization, which MediaClientLibFactory
     * triggers by calling nativeCreateMediaClientLib.
     */
    static
    {
        System.loadLibrary("MediaClientLib");
        System.loadLibrary("mediaclientlibjava");
    }

    /**
     * Static and package-private, so the factory can get a handle before any instance exists.
     */
    static native long nativeCreateMediaClientLib(Context context);

	private native long nativeCreateSIPMediaSession(long handle, Network network, SessionFeatures sessionFeatures, AudioOptions audioOptions, String xmppConnectString);

	private native long nativeCreateMSMMediaSession(long handle, Network network, SessionFeatures sessionFeatures, AudioOptions audioOptions, String msmConnectString);

	private native void nativeRelease(long handle);
	
	private native IVideoCaptureDevice[] nativeGetVideoCaptureDevices(long handle);

	private native void nativeSetMediaClientLibListener(long handle, IMediaClientLibListener mediaClientLibListener);

	private native void nativeSetLoggerListener(long handle, ILoggerListener loggerListener);

    private native void nativeSetJingleLogging(long handle, LogLevel level);
    
    private native void nativeSetSipLogging(long handle, LogLevel level);

    protected MediaClientLibImpl(long reference)
	{
		super(reference);
	}
}
