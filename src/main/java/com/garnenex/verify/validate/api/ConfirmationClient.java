/*
 * Sends a phone number and a confirmation code to the sms_verification_confirmations endpoint
 * without auth and reduces the outcome to an Either. Right carries the id from a parsed success
 * body; left carries an optional error message. Empty input returns left with no message before
 * any request is made. On a failed response the message comes from a parsed ConfirmationError, the
 * generic HttpError or a default string, and any message that is present is also tracked as a
 * verification-failed analytics event.
 */
package com.garnenex.verify.validate.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.util.Either;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.verify.validate.model.ConfirmationError;
import com.garnenex.verify.validate.model.ConfirmationErrorParser;
import com.garnenex.verify.validate.model.ConfirmationParams;
import com.garnenex.verify.validate.model.ConfirmationRequestBody;
import com.garnenex.verify.validate.model.ConfirmationResponse;
import com.garnenex.verify.validate.model.ConfirmationResponseParser;
import com.garvimex.uscellular.android.R;

public class ConfirmationClient extends ConsentApiClient implements ConfirmationService {
    private static final LogHelper LOG = new LogHelper(ConfirmationClient.class);
    private AnalyticsTracker analytics;

    public ConfirmationClient(Context context) {
        // Registers the confirmation error parser with the error result type, which is how
        // result.error() can turn out to be a ConfirmationError below.
        super(context, ResultType.single(HttpError.class, ConfirmationErrorParser.create()));
        this.analytics = AnalyticsHelper.getAnalyticsTracker(context.getApplicationContext());
        this.context = context;

    }

    private Context context;

    @Override
    public final Either<Maybe<String>, String> confirm(String phone, String code) {
        // An empty phone or code returns left with no message, so neither a request nor an
        // analytics event happens.
        if(StringUtils.isEmpty(phone)) {
            return Either.left(Maybe.<String>nothing());
        }
        if(StringUtils.isEmpty(code)) {
            return Either.left(Maybe.<String>nothing());
        }
        Path path = new Path("sms_verification_confirmations");
        ConfirmationRequestBody body = new ConfirmationRequestBody(new ConfirmationParams(phone, code));
        try {
            HttpResult result = post(path, body, Auth.None, ResultType.single(ConfirmationResponse.class, ConfirmationResponseParser.create()));
            if(result.isSuccess()) {
                ConfirmationResponse r = (ConfirmationResponse) result.body();
                if(r != null) return Either.right(r.id);
            } else {
                Maybe<String> errorMessage;
                HttpError error = result.error();
                // A ConfirmationError's own message may be empty, in which case left carries
                // nothing and nothing is tracked.
                if(error instanceof ConfirmationError) {
                    ConfirmationError cerr = (ConfirmationError) error;
                    errorMessage = cerr.message;
                } else {
                    // Only a null error yields the default string; a non-null HttpError passes its
                    // getMessage through unchanged.
                    errorMessage = error != null
                            ? Maybe.just(error.getMessage())
                            : Maybe.just(context.getString(R.string.verification_server_error_default_message));
                }
                // Analytics fire only for failed responses that have a message, never for empty
                // input, null bodies or exceptions.
                if(errorMessage.hasValue()) {
                    Analytic analytic = new Analytic.Builder()
                            .withEvent(Analytic.Event.PHONE_NUMBER_VERIFICATION_FAILED)
                            .withProperty(Analytic.Property.REASON, errorMessage.getValue())
                            .build();
                    analytics.track(analytic);
                }
                return Either.left(errorMessage);
            }
        } catch(ApiClient.Exception e) {
            e.getMessage();
        }
        // Reached for a success with a null body or when post throws ApiClient.Exception; both
        // give left with no message.
        return Either.left(Maybe.<String>nothing());
    }
}
