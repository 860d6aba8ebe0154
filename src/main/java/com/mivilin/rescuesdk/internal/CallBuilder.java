/*
 * Uses the same visitor pattern as AppCallBuilder but over SessionApi: a CallRecorder visits the
 * request, and its stored call is returned, or null if no visit method ran.
 */
package com.mivilin.rescuesdk.internal;

import retrofit2.Call;

public class CallBuilder {

    private SessionApi api;

    public CallBuilder(SessionApi api) {
        this.api = api;
    }

    public Call<SessionDetails> execute(ChannelRequest channelRequest) {
        CallRecorder callRecorder = new CallRecorder(api);
        channelRequest.accept(callRecorder);
        return callRecorder.getCall();
    }
}
