package com.mivilin.rescuesdk.internal;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The endpoints of SessionApi for an application that identifies itself: the app id (its package
 * name) and the API key go with every request as headers.
 */
public interface AppSessionApi {

    @Headers({"Accept:application/json",
              "Content-Type:application/json"})
    @POST("Applet/api/Sessions/v1/InitPrivateSession")
    Call<SessionDetails> getSessionConfig(@Header("AppId") String appId, @Header("ApiKey") String apiKey,
                                          @Body PinCodeRequest pinRequest);

    @Headers({"Accept:application/json",
              "Content-Type:application/json"})
    @POST("Applet/api/Sessions/v1/InitChannelIdSession")
    Call<SessionDetails> getSessionConfig(@Header("AppId") String appId, @Header("ApiKey") String apiKey,
                                          @Body ChannelIdRequest channelIdRequest);

    @Headers({"Accept:application/json",
              "Content-Type:application/json"})
    @POST("Applet/api/Sessions/v1/InitChannelNameSession")
    Call<SessionDetails> getSessionConfig(@Header("AppId") String appId, @Header("ApiKey") String apiKey,
                                          @Body ChannelNameRequest nameRequest);
}
