package com.mivilin.rescuesdk.internal;

import retrofit2.Call;

/**
 * Requests session configuration for a channel request.
 */
public interface SessionConfigApi {
    Call<SessionDetails> requestSessionConfig(ApiServiceFactory apiServiceFactory, ChannelRequest channelDetail);
}
