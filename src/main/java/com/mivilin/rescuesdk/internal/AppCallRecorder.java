/*
 * A visitor that turns any of the three channel request kinds into an AppSessionApi
 * getSessionConfig call carrying the app id and API key. Each visit method stores its call without
 * running it, and getCall returns the last call stored.
 */
package com.mivilin.rescuesdk.internal;

import retrofit2.Call;

public class AppCallRecorder implements ChannelRequest.RequestVisitor {

    private final AppSessionApi service;
    /**
     * This is null until a visit method runs, and each later visit overwrites it.
     */
    private Call<SessionDetails> call;
    private final String appId;
    private final String apiKey;

    public AppCallRecorder(AppSessionApi service, String appId, String apiKey) {
        this.service = service;
        this.appId = appId;
        this.apiKey = apiKey;
    }

    public Call<SessionDetails> getCall() {
        return call;
    }

    @Override
    public void visitChannelId(ChannelIdRequest channelIdRequest) {
        this.call = service.getSessionConfig(appId, apiKey, channelIdRequest);
    }

    @Override
    public void visitPinCode(PinCodeRequest pinCodeRequest) {
        this.call = service.getSessionConfig(appId, apiKey, pinCodeRequest);
    }

    @Override
    public void visitChannelName(ChannelNameRequest channelNameRequest) {
        this.call = service.getSessionConfig(appId, apiKey, channelNameRequest);
    }
}
