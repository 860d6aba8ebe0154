/*
 * Implements the claims API over the device API client's HTTP helpers. startClaimsSession POSTs an
 * empty body to the device's claim-session collection and maps the JSON into a
 * ConversationalMessage. Failures are turned into the claims exception. advance PUTs a JSON reply
 * to an absolute URL taken from the conversation and returns either the next message or a
 * ProcessError. Transport errors never escape advance, which reports them as values instead. Both
 * calls parse responses with the same mapper built around a DefaultUrlQueryParser.
 */
package com.garnenex.nativeclaims.api;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.garnenex.api.DeviceApiClient;
import com.garnenex.base.util.Either;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.JsonRequestBody;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.util.Maybe;
import com.garnenex.nativeclaims.json.NativeClaimsMapper;
import com.garnenex.nativeclaims.model.ConversationalMessage;
import com.garnenex.nativeclaims.model.ConversationalReply;
import com.garnenex.nativeclaims.support.DefaultUrlQueryParser;

import java.util.Map;

import okhttp3.RequestBody;

public final class PartnerGatewayClaimsClient extends DeviceApiClient implements PartnerGatewayClaimsApi {
  public PartnerGatewayClaimsClient(Context context) {
    super(context);
  }

  @WorkerThread
  @Override
  public final ConversationalMessage startClaimsSession() throws PartnerGatewayClaimsApi.Exception {
    // The {device_id} token is left for the Path to fill in when the client builds the URL.
    final Path path                = new Path("devices/{device_id}/claim_sessions");
    // The session is opened with a zero-length body that has no media type, since the request
    // carries no data.
    final RequestBody emptyContent = RequestBody.create(null, new byte[0]);

    // The response is read as a single ConversationalMessage through the claims JSON mapper.
    final ResultType<ConversationalMessage> type = ResultType.single(
        ConversationalMessage.class,
        NativeClaimsMapper.createMapper(new DefaultUrlQueryParser())
    );

    try {
      HttpResult<ConversationalMessage> result = post(path, emptyContent, Auth.Default, type);

      // A non-success HTTP result becomes the claims exception, carrying the error's string form.
      // That exception is not an ApiClient.Exception, so the catch below lets it pass through
      // unwrapped.
      if (!result.isSuccess()) {
        final HttpError error = result.error();
        throw new PartnerGatewayClaimsApi.Exception(error.toString());
      }

      //noinspection ConstantConditions
      return result.body();
    } catch (ApiClient.Exception e) {
      // Client-level failures are wrapped, keeping the original exception as the cause.
      throw new PartnerGatewayClaimsApi.Exception("Unable to start claims session with server core.", e);
    }
  }

  @WorkerThread
  @Override
  public final Either<ProcessError, ConversationalMessage> advance(String path, ConversationalReply reply) {
    // The path is a full URL, so FixedUrlPath uses it as given and ignores the device id and the
    // client's base URL.
    final FixedUrlPath urlPath     = new FixedUrlPath(path);
    final JsonRequestBody content  = new JsonRequestBody(reply);

    final ResultType<ConversationalMessage> type = ResultType.single(
        ConversationalMessage.class,
        NativeClaimsMapper.createMapper(new DefaultUrlQueryParser())
    );

    try {
      final HttpResult<ConversationalMessage> result = put(urlPath, content, Auth.Default, type);

      // A success becomes the right side holding the parsed next message.
      if (result.isSuccess()) {
        return Either.right(result.body());
      } else {
        final HttpError error = result.error();

        // An HTTP failure becomes the left side holding the status code, the URL that was called
        // and the reply's data map, so the caller can log or retry with full context.
        return Either.left(new ProcessError(
            error.toString(),
            Maybe.just(result.code()),
            Maybe.just(path),
            Maybe.just(reply.data)
        ));
      }
    } catch (ApiClient.Exception e) {
      // A client exception has no HTTP status, so the code is nothing while the path and reply
      // data are still recorded.
      return Either.left(new ProcessError(
          "Unable to advance claims process.",
          Maybe.nothing(),
          Maybe.just(path),
          Maybe.just(reply.data)
      ));
    }
  }

  /**
   * An immutable error value returned on the left side of advance. The sessionId field holds the
   * request URL rather than a separate identifier.
   */
  public static final class ProcessError {
    /**
     * Represents error message
     */
    public final String message;

    /**
     * Represents possible HTTP result code
     */
    public final Maybe<Integer> code;

    /**
     * Represents possible request path
     */
    public final Maybe<String> sessionId;

    /**
     * Represents possible reply data
     */
    public final Maybe<Map<String, String>> details;

    public ProcessError(String message, Maybe<Integer> code, Maybe<String> sessionId, Maybe<Map<String, String>> details) {
      this.message = message;
      this.code = code;
      this.sessionId = sessionId;
      this.details = details;
    }
  }
}
