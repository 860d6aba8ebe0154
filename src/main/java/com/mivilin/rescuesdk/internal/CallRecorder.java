/*
 * Maps each request kind to its own SessionApi endpoint: channel id to initChannelIdSession, pin
 * code to initPrivateSession, and channel name to initChannelNameSession. The call is stored, not
 * executed, and getCall returns the latest one, or null before any visit.
 */
package com.mivilin.rescuesdk.internal;

import retrofit2.Call;

public class CallRecorder implements ChannelRequest.RequestVisitor {

    private final SessionApi api;
    private Call<SessionDetails> call;

    public CallRecorder(SessionApi api) {
        this.api = api;
    }

    public Call<SessionDetails> getCall() {
        return call;
    }

    @Override
    public void visitChannelId(ChannelIdRequest channelIdRequest) {
        this.call = api.initChannelIdSession(channelIdRequest);
    }

    @Override
    public void visitPinCode(PinCodeRequest pinCodeRequest) {
        this.call = api.initPrivateSession(pinCodeRequest);
    }

    @Override
    public void visitChannelName(ChannelNameRequest channelNameRequest) {
        this.call = api.initChannelNameSession(channelNameRequest);
    }
}
