/*
 * Builds the session-config call for a channel request by letting a fresh AppCallRecorder visit
 * the request and then returning the call that recorder stored.
 */
package com.mivilin.rescuesdk.internal;

import retrofit2.Call;

public class AppCallBuilder {

    private AppSessionApi service;

    public AppCallBuilder(AppSessionApi service) {
        this.service = service;
    }

    public Call<SessionDetails> execute(String appId, String apiKey, ChannelRequest channelRequest) {
        AppCallRecorder recorder = new AppCallRecorder(service, appId, apiKey);
        channelRequest.accept(recorder);
        // The result is null if accept ran no visit method.
        return recorder.getCall();
    }
}
