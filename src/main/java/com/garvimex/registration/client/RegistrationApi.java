/*
 * Contract for registering a client, which yields a Maybe that may hold a registration response.
 */
package com.garvimex.registration.client;

import com.garnenex.common.util.Maybe;
import com.garvimex.base.data.model.ClientInfo;
import com.garvimex.registration.data.model.RegistrationResponse;

public interface RegistrationApi {
	Maybe<RegistrationResponse> register(ClientInfo clientInfo);
}
