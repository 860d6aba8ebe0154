package com.mivilin.rescuesdk.internal;

import com.google.inject.name.Named;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * Builds session config calls through AppSessionApi, sending the injected app id and API key with
 * every request.
 */
public class AppCallFactory implements SessionConfigApi {

    private final String appId;
    private final String apiKey;

    @Inject
    public AppCallFactory(@Named("appId") String appId,
                          @Named("apiKey") String apiKey) {

        this.appId = appId;
        this.apiKey = apiKey;
    }

    @Override
    public Call<SessionDetails> requestSessionConfig(ApiServiceFactory apiServiceFactory, ChannelRequest channelRequest) {
        AppSessionApi api = apiServiceFactory.create(AppSessionApi.class);
        // The visitor picks the getSessionConfig overload that matches the request's concrete
        // type.
        return new AppCallBuilder(api).execute(appId, apiKey, channelRequest);
    }
}
