/*
 * JSON request body whose mapper writes any ClientInfo through RegistrationSerializer, registered
 * as a module after the base constructor runs.
 */
package com.garvimex.registration.client;

import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.common.api.JsonRequestBody;
import com.garvimex.base.data.model.ClientInfo;

public final class RegistrationRequestBody extends JsonRequestBody {
	public RegistrationRequestBody(Object data) {
		super(data);

		SimpleModule module = new SimpleModule();
		module.addSerializer(ClientInfo.class, new RegistrationSerializer());
		mapper.registerModule(module);
	}
}
