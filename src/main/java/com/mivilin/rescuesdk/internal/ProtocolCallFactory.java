package com.mivilin.rescuesdk.internal;

import retrofit2.Call;

/**
 * Builds session config calls through SessionApi, with no app id or API key.
 */
public class ProtocolCallFactory implements SessionConfigApi {

    @Override
    public Call<SessionDetails> requestSessionConfig(ApiServiceFactory apiServiceFactory, ChannelRequest channelRequest) {
        SessionApi sessionApi = apiServiceFactory.create(SessionApi.class);
        // The visitor picks the SessionApi call that matches the request's concrete type.
        return new CallBuilder(sessionApi).execute(channelRequest);
    }
}
