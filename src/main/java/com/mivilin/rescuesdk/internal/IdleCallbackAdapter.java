/*
 * Capture callback that calls disconnect() on its RemoteViewClientImpl each time onCaptured runs;
 * RemoteViewClientImpl installs it on its encoder when constructed.
 */
package com.mivilin.rescuesdk.internal;

final class IdleCallbackAdapter implements CaptureLoop.CaptureCallback {

    private final RemoteViewClientImpl client;

    private IdleCallbackAdapter(RemoteViewClientImpl client) {
        this.client = client;
    }

    public static CaptureLoop.CaptureCallback of(RemoteViewClientImpl client) {
        return new IdleCallbackAdapter(client);
    }

    @Override
    public final void onCaptured() {
        client.disconnect();
    }
}
