/*
 * Forwards each incoming media message string to native code, together with the native handle that
 * the base class holds.
 */
package com.mivilin.mediaclientlibjava;

final class NetworkListenerImpl extends ABaseReferenceHolder implements NetworkListener {

    protected NetworkListenerImpl(long reference) {
        super(reference);
    }

    private native void nativeOnMediaMessage(long nativeReference, String msg);

    @Override
    public final void onMediaMessage(String msg) {
        nativeOnMediaMessage(getReference(), msg);
    }
}
