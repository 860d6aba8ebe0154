/*
 * Callback that receives a video frame along with a session key string.
 */
package com.mivilin.mediaclientlibjava;

public interface IVideoFrameListener
{
    void OnFrame(IVideoFrame frame, String sessionKey);
}
