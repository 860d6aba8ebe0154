/*
 * Registers a client by posting its info, without authentication, to the register path. It returns
 * the parsed response only when the HTTP result succeeds. The client id given at construction
 * identifies the stored client that verifyAuthorization deactivates on a 401 code.
 */
package com.garvimex.registration.client;

import android.content.Context;

import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Maybe;
import com.garvimex.api.client.AwsLambdaApiClient;
import com.garvimex.base.data.model.ClientInfo;
import com.garvimex.base.data.model.ClientRepository;
import com.garvimex.registration.data.model.RegistrationResponse;

import java.net.HttpURLConnection;

public final class RegistrationClient extends AwsLambdaApiClient implements RegistrationApi {
	private final ClientRepository clientStore;
	private final String clientId;

	public RegistrationClient(Context context, String clientId) {
		super(context);
		clientStore = ClientRepository.create(context);
		this.clientId = clientId;
	}

	@Override
	public final Maybe<RegistrationResponse> register(ClientInfo clientInfo) {
		// The request body carries its own serializer for ClientInfo, which decides the JSON field
		// names sent.
		RegistrationRequestBody body = new RegistrationRequestBody(clientInfo);
		Path path = new Path("register");
		try {
			ResultType<RegistrationResponse> type = ResultType.single(RegistrationResponse.class);
			HttpResult<RegistrationResponse> result =
					post(path, body, Auth.None, type);
			if (result.isSuccess()) {
				return Maybe.just(result.body());
			}
		} catch (ApiClient.Exception e) {
			// Client exceptions are reported rather than rethrown, so callers get the same empty
			// result as for a non-success response.
			BugTracker.report("Failed to register a client", e);
		}

		return Maybe.nothing();
	}

	@Override
	public final void verifyAuthorization(int code) {
		if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
			clientStore.deactivate(clientId);
		}
	}

}
