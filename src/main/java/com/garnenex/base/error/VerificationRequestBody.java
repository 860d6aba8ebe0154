/*
 * JSON request body for phone number updates. The constructor adds a custom serializer for
 * PhoneNumberUpdateRequest to the inherited mapper. It writes the override number and, when
 * present, the verification code.
 */
package com.garnenex.base.error;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.common.api.JsonRequestBody;

import java.io.IOException;

public final class VerificationRequestBody extends JsonRequestBody {

	public VerificationRequestBody(Object model) {
		super(model);
		SimpleModule module = new SimpleModule();
		module.addSerializer(PhoneNumberUpdateRequest.class, new VerificationRequestSerializer());
		mapper.registerModule(module);
	}

	private static final class VerificationRequestSerializer extends JsonSerializer {
		@Override public final void serialize(Object obj, JsonGenerator json, SerializerProvider provider) throws IOException {
			writeFields((PhoneNumberUpdateRequest) obj, json, provider);
		}

		public final void writeFields(PhoneNumberUpdateRequest phoneNumberUpdateRequest, JsonGenerator json, SerializerProvider provider) throws IOException {
			json.writeStartObject();

			// Always written, so a null override shows up as a JSON null.
			json.writeStringField("line_number_override", phoneNumberUpdateRequest.lineNumberOverride);

			// The code key is left out entirely when absent, giving for example
			// {"line_number_override":"123"} with no second field.
			if (phoneNumberUpdateRequest.verificationCode.hasValue()) {
				json.writeStringField("request_verification_code", phoneNumberUpdateRequest.verificationCode.getValue());
			}

			json.writeEndObject();
		}
	}
}
