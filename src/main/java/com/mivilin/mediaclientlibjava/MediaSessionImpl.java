/*
 * Bridges the MediaSession interface to native code. Each public method reads the long handle from
 * getReference() and passes it, together with its arguments unchanged, to a matching private
 * native method, then returns the native result as is. The class keeps no state of its own besides
 * that handle. Listeners, the network, the capture device and the frame provider are handed to
 * native code as Java object references. Any ordering between calls such as connect, disconnect
 * and release is not checked on the Java side.
 */
package com.mivilin.mediaclientlibjava;

final class MediaSessionImpl extends ABaseReferenceHolder implements MediaSession {

    /**
     * The class is final and package-private, so only code in this package can build an instance
     * around an existing native handle.
     */
    protected MediaSessionImpl(long reference) {
        super(reference);
    }

    private native void nativeUnsubscribeUXEvent(long nativeReference, UserExperienceEventType event);

    /**
     * threshold receives the grade given to subscribeUXEvent, and the boolean is returned to the
     * caller unchanged.
     */
    private native boolean nativeSubscribeUXEvent(long nativeReference, UserExperienceEventType event, double threshold);

    /**
     * The two flags choose audio and video independently, so a call can stop one kind of stream
     * and leave the other running.
     */
    private native void nativeStopLocalStreamSending(long nativeReference, boolean stopAudio, boolean stopVideo);

    private native void nativeStartLocalStreamSending(long nativeReference, boolean startAudio, boolean startVideo);

    private native boolean nativeStopPlayout(long nativeReference);

    private native boolean nativeStartPlayout(long nativeReference);

    private native void nativeSetLocalVideoFrameListener(long nativeReference, IVideoFrameListener localVideoListener);

    private native void nativeSetRemoteVideoFrameListener(long nativeReference, IVideoFrameListener remoteVideoListener);

    /**
     * resolution receives the minimum resolution passed to setVideoCaptureDevice.
     */
    private native void nativeSetVideoCaptureDevice(long nativeReference, IVideoCaptureDevice videoCaptureDevice, Resolution resolution);

    /**
     * Returns a ToggleFlashResult enum, so failure cases arrive as ERROR_* constants rather than
     * as exceptions.
     */
    private native ToggleFlashResult nativeToggleFlash(long nativeReference, boolean on);

    /**
     * Returns a TrafficReport wrapper built by native code; its byte and bandwidth fields are
     * BigInteger values.
     */
    private native TrafficReport nativeGetTrafficReport(long nativeReference);

    /**
     * All three report-interval setters take their interval in milliseconds.
     */
    private native void nativeSetUxReportInterval(long nativeReference, int intervalInMilliSeconds);

    private native void nativeSetTrafficReportInterval(long nativeReference, int intervalInMilliSeconds);

    private native void nativeSetStatisticsReportInterval(long nativeReference, int intervalInMilliSeconds);

    private native void nativeDisconnect(long nativeReference);

    private native void nativeConnect(long nativeReference);

    private native void nativeSetMediaSessionListener(long nativeReference, IMediaSessionListener mediaSessionListener);

    private native void nativeSetNetwork(long nativeReference, Network network);

    /**
     * Receives the same handle as every other native call here; the Java object keeps that handle
     * after release.
     */
    private native void nativeRelease(long nativeReference);

    private native boolean nativeIsFlashOn(long nativeReference);

    private native void nativePlayTestSound(long nativeReference);

    @Override
    public final void playTestSound() {
        // Every public method follows this same pattern: fetch the handle, then delegate with the
        // arguments unchanged.
        nativePlayTestSound(getReference());
    }

    @Override
    public final void connect() {
        nativeConnect(getReference());
    }
    @Override
    public final void startLocalStreamRendering() {
        // The native counterpart nativeStartLocalStreamRendering is declared further down, next to
        // its stop counterpart.
        nativeStartLocalStreamRendering(getReference());
    }

    @Override
    public final void connectSIP(String displayName) {
        // displayName is passed through without checks, so null or empty names reach native code
        // as they are.
        nativeConnectSIP(getReference(), displayName);
    }

    @Override
    public final void disconnect() {
        nativeDisconnect(getReference());
    }

    @Override
    public final void release() {
        // Frees or shuts down the native session through nativeRelease; nothing on the Java side
        // marks the object as released.
        nativeRelease(getReference());
    }

    @Override
    public final void setNetwork(Network network) {
        nativeSetNetwork(getReference(), network);
    }

    @Override
    public final void setRemoteVideoFrameListener(IVideoFrameListener remoteVideoListener) {
        nativeSetRemoteVideoFrameListener(getReference(), remoteVideoListener);
    }

    @Override
    public final void setLocalVideoFrameListener(IVideoFrameListener localVideoListener) {
        nativeSetLocalVideoFrameListener(getReference(), localVideoListener);
    }

    @Override
    public final void setMediaSessionListener(IMediaSessionListener mediaSessionListener) {
        nativeSetMediaSessionListener(getReference(), mediaSessionListener);
    }

    @Override
    public final boolean subscribeUXEvent(UserExperienceEventType eventType, double grade) {
        // The caller's grade becomes the native threshold argument; for example,
        // subscribeUXEvent(type, 0.5) sends 0.5 unchanged.
        return nativeSubscribeUXEvent(getReference(), eventType, grade);
    }

    @Override
    public final void unsubscribeUXEvent(UserExperienceEventType eventType) {
        nativeUnsubscribeUXEvent(getReference(), eventType);
    }

    @Override
    public final void startLocalStreamSending(boolean startAudio, boolean startVideo) {
        // Passing (true, false), for instance, starts only the audio stream.
        nativeStartLocalStreamSending(getReference(), startAudio, startVideo);
    }

    @Override
    public final void stopLocalStreamSending(boolean stopAudio, boolean stopVideo) {
        nativeStopLocalStreamSending(getReference(), stopAudio, stopVideo);
    }

    @Override
    public final boolean stopPlayout() {
        return nativeStopPlayout(getReference());
    }

    @Override
    public final boolean startPlayout() {
        return nativeStartPlayout(getReference());
    }

    @Override
    public final TrafficReport getTrafficReport() {
        // Each call asks native code for a fresh report; nothing is cached here.
        return nativeGetTrafficReport(getReference());
    }

    @Override
    public final void setTrafficReportInterval(int intervalInMilliSeconds) {
        nativeSetTrafficReportInterval(getReference(), intervalInMilliSeconds);
    }

    @Override
    public final void setStatisticsReportInterval(int intervalInMilliSeconds) {
        nativeSetStatisticsReportInterval(getReference(), intervalInMilliSeconds);
    }

    @Override
    public final void setUxReportInterval(int interval) {
        // The interval is forwarded to a parameter named intervalInMilliSeconds, so it is read as
        // milliseconds, like the other two interval setters.
        nativeSetUxReportInterval(getReference(), interval);
    }

    @Override
    public final void setVideoCaptureDevice(IVideoCaptureDevice videoCaptureDevice, Resolution minResolution) {
        // minResolution is handed over as the native resolution argument, unchanged.
        nativeSetVideoCaptureDevice(getReference(), videoCaptureDevice, minResolution);
    }

    @Override
    public final ToggleFlashResult toggleFlash(boolean on) {
        // on selects the requested flash state, and the enum result reports the outcome, for
        // example RESULT_OK or ERROR_NO_FLASH.
        return nativeToggleFlash(getReference(), on);
    }

    @Override
    public final boolean isFlashOn() {
        return nativeIsFlashOn(getReference());
    }

    private native void nativeSendEndpointMessage(long nativeReference, String message);

    private native void nativeSetEndpointMessageListener(long nativeReference, IEndpointMessageListener listener);

    @Override
    public final void sendEndpointMessage(String message) { nativeSendEndpointMessage(getReference(), message); }

    @Override
    public final void setEndpointMessageListener(IEndpointMessageListener listener) {
        nativeSetEndpointMessageListener(getReference(), listener);
    }

    private native void nativeSetSelectedPeer(long nativeReference, String endpoint);

    @Override
    public final void setSelectedPeer(String endpoint) { nativeSetSelectedPeer(getReference(), endpoint); }

    private native void nativeSetAudioOptions(long nativeReference, AudioOptions audioOptions);

    @Override
    public final void setAudioOptions(AudioOptions ao) {
        // The AudioOptions object is passed by reference to native code.
        nativeSetAudioOptions(getReference(), ao);
    }

    private native void nativeStartLocalStreamRendering(long nativeReference);

    @Override
    public final void stopLocalStreamRendering() {
        nativeStopLocalStreamRendering(getReference());
    }

    private native void nativeStopLocalStreamRendering(long nativeReference);

    private native void nativeSetOrganizerCode(long nativeReference, String organizerCode);

    @Override
    public final void setOrganizerCode(String organizerCode) {
        nativeSetOrganizerCode(getReference(), organizerCode);
    }

    private native void nativeConnectSIP(long nativeReference, String displayName);

    private native void nativeSetFrameProvider(long nativeReference, IFrameProvider frameProvider);

    @Override
    public final void setFrameProvider(IFrameProvider frameProvider) {
        // The provider object is handed to native code as a reference.
        nativeSetFrameProvider(getReference(), frameProvider);
    }

    private native void nativeSetStreamSendingFps(long nativeReference, byte fps);

    @Override
    public final void setStreamSendingFps(byte maxFps) {
        // maxFps is a Java byte, so only values up to 127 can be passed; 30, for example, fits,
        // and 200 would not compile without a cast.
        nativeSetStreamSendingFps(getReference(), maxFps);
    }

    private native StreamInfo nativeGetStreamInfo(long nativeReference, String streamId);

    @Override
    public final StreamInfo setStreamInfo(String streamId) {
        // Fetches, through nativeGetStreamInfo, the StreamInfo for streamId and returns it;
        // nothing changes on the Java side.
        return nativeGetStreamInfo(getReference(), streamId);
    }
}
