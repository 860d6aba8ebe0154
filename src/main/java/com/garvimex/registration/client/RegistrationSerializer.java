/*
 * Writes a ClientInfo as one flat JSON object, mapping its fields onto the fixed snake_case names
 * used in the registration request.
 */
package com.garvimex.registration.client;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.garvimex.base.data.model.ClientInfo;

import java.io.IOException;

public final class RegistrationSerializer extends JsonSerializer<Object> {

	@Override
	public final void serialize(Object value, JsonGenerator generator,
	                            SerializerProvider provider) throws IOException {
		// The serializer is declared for Object, so the cast throws ClassCastException if it is
		// ever registered for a type other than ClientInfo.
		writeClient((ClientInfo) value, generator, provider);
	}

	public final void writeClient(ClientInfo clientInfo,
	                              JsonGenerator generator,
	                              SerializerProvider provider) throws IOException {
		generator.writeStartObject();

		generator.writeStringField("client_id", clientInfo.clientId);
		generator.writeStringField("platform", clientInfo.platform);
		// Wire names differ from field names here: model is sent as build_model and osVersion as
		// build_release.
		generator.writeStringField("build_model", clientInfo.model);
		generator.writeStringField("build_release", clientInfo.osVersion);
		generator.writeStringField("client_package", clientInfo.packageName);
		generator.writeNumberField("client_version_code", clientInfo.versionCode);
		generator.writeStringField("client_version_name", clientInfo.versionName);
		// protocolVersion and sdkVersion are sent under the library_version keys.
		generator.writeNumberField("library_version_code", clientInfo.protocolVersion);
		generator.writeStringField("library_version_name", clientInfo.sdkVersion);
		generator.writeStringField("app_key", clientInfo.appKey);

		generator.writeEndObject();
	}
}
