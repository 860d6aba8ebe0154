package com.mivilin.rescuesdk.internal;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit endpoints that start a session by PIN code, channel id or channel name. Each returns
 * SessionDetails as JSON.
 */
public interface SessionApi {



    /**
     * Every call sends and accepts JSON only.
     */
    @Headers({"Accept:application/json",
              "Content-Type:application/json"})
    @POST("Applet/api/Sessions/v1/InitPrivateSession")
    Call<SessionDetails> initPrivateSession(@Body PinCodeRequest pinRequest);

    @Headers({"Accept:application/json",
              "Content-Type:application/json"})
    @POST("Applet/api/Sessions/v1/InitChannelIdSession")
    Call<SessionDetails> initChannelIdSession(@Body ChannelIdRequest channelIdRequest);

    @Headers({"Accept:application/json",
              "Content-Type:application/json"})
    @POST("Applet/api/Sessions/v1/InitChannelNameSession")
    Call<SessionDetails> initChannelNameSession(@Body ChannelNameRequest nameRequest);
}
