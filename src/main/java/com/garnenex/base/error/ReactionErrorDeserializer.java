/*
 * Turns server error JSON into ReactionHttpError values, and offers a shared Jackson mapper with
 * this deserializer registered for HttpError. Only the text of the reaction field is kept.
 */
package com.garnenex.base.error;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.api.data.model.ServerCoreErrorDeserializer;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.api.CustomObjectMapper;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;

public final class ReactionErrorDeserializer extends ServerCoreErrorDeserializer {

	private static final LogHelper logger = new LogHelper(ReactionHttpError.class);
	private static ObjectMapper mapper = null;

	@Override protected final HttpError map(JsonNode json) {
		Maybe<JsonNode> maybeJson = Maybe.just(json);

		// A JSON null node or a body without a reaction field gives an error with no message.
		if (!maybeJson.hasValue()) {
			return new ReactionHttpError();
		} else if (maybeJson.getValue().isNull()) {
			return new ReactionHttpError();
		} else if (!maybeJson.getValue().has("reaction")) {
			return new ReactionHttpError();
		}

		// asText turns non-text nodes into text, so {"reaction": 5} gives "5", while an empty
		// string gives an error with no message.
		String reactionText = maybeJson.getValue().get("reaction").asText();
		if (StringUtils.isEmpty(reactionText)) {
			return new ReactionHttpError();
		} else {
			return new ReactionHttpError(reactionText);
		}
	}

	public static ObjectMapper getObjectMapper() {
		// Built on the first call and cached in a static field, so later calls return the same
		// mapper with the module already registered.
		if (mapper == null) {
			ObjectMapper _mapper = CustomObjectMapper.getDefault();

			SimpleModule module = new SimpleModule();
			module.addDeserializer(HttpError.class, new ReactionErrorDeserializer());
			_mapper.registerModule(module);

			mapper = _mapper;
		} return mapper;
	}
}
