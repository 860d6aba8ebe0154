/*
 * Builds a MediaClientLib: it sets the WebRTC application context once, then asks native code for
 * a library handle.
 */
package com.mivilin.mediaclientlibjava;

import android.content.Context;

import org.webrtc.ContextUtils;

public class MediaClientLibFactory
{
    public static MediaClientLib create(Context context) {
        if (ContextUtils.getApplicationContext() == null) {
            ContextUtils.initialize(context);
        }
        
        // Referencing MediaClientLibImpl here initializes that class, which loads its native
        // libraries first; a zero handle gives null instead of a wrapper.
        long reference = MediaClientLibImpl.nativeCreateMediaClientLib(context);
        if(reference != 0L)
        {
            return new MediaClientLibImpl(reference);
        }
        return null;
    }
}
