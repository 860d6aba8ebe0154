/*
 * Sends an SMS verification request to the consent API and folds every outcome into an Either:
 * right holds the verification id returned by the server, and left holds an optional failure
 * message. Input is checked first. A POST is then built, with auth chosen by whether the session
 * config has an API key. HTTP errors, missing bodies and client exceptions are each mapped to a
 * left value.
 */
package com.garnenex.verify.request.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.api.ConsentApiConfigImpl;
import com.garnenex.base.helper.Logger;
import com.garnenex.base.util.Either;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garvimex.uscellular.android.R;

public class SmsVerificationApiClient extends ConsentApiClient implements VerificationRequester {

    private static final Logger logger = new Logger(SmsVerificationApiClient.class);

    private Context context;
    private ConsentApiClientConfig sessionProvider;

    public SmsVerificationApiClient(Context context) {
        this(context, ConsentApiConfigImpl.create(context));
    }

    private SmsVerificationApiClient(Context context,
                                     ConsentApiClientConfig sessionProvider) {
        // Error bodies of failed responses are decoded as HttpError through
        // ServerErrorDeserializer's mapper.
        super(context, ResultType.single(HttpError.class, ServerErrorDeserializer.getMapper()));
        this.context = context;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public final Either<Maybe<String>, String> requestVerification(String name, String phoneNumber) {
        // An empty name or phone number fails at once with Maybe.nothing and makes no network
        // call.
        if (StringUtils.isEmpty(name)) {
            return Either.left(Maybe.nothing());
        }

        if (StringUtils.isEmpty(phoneNumber)) {
            return Either.left(Maybe.nothing());
        }

        final Path path = new Path("sms_verifications");
        final PhoneNumberRequestBody params = new PhoneNumberRequestBody(new PhoneNumberRequest(name, phoneNumber));
        // Without an API key the request is sent with Auth.None; otherwise Auth.Default is used.
        final Auth auth = StringUtils.isEmpty(sessionProvider.getApiKey())? Auth.None : Auth.Default;
        final ResultType resultType =
                ResultType.single(VerificationCodeResponse.class, VerificationCodeMapper.getMapper());

        try {
            HttpResult httpResult = post(path, params, auth, resultType);
            if (httpResult.isSuccess()) {
                VerificationCodeResponse response = (VerificationCodeResponse) httpResult.body();
                // A successful response with no body still counts as a failure, with no message.
                return response != null ? Either.right(response.id) : Either.left(Maybe.<String>nothing());
            } else {
                HttpError error = httpResult.error();

                Maybe<String> message;
                // Message priority: the server's own message when the error is a
                // ServerMessageError, otherwise the error's getMessage, otherwise a localized
                // default string when no error was decoded at all.
                if(error instanceof ServerMessageError) {
                    message = ((ServerMessageError) error).message;
                } else if(error != null) {
                    message = Maybe.just(error.getMessage());
                } else {
                    message = Maybe.just(context.getString(R.string.verification_server_error_default_message));
                }

                return Either.left(message);
            }
        } catch (ApiClient.Exception exception) {
            exception.getMessage();
            // Client-level exceptions are reported as a failure without a message.
            return Either.left(Maybe.<String>nothing());
        }
    }

}
