/*
 * HTTP error holding an optional reaction text that serves as its message, and two errors are
 * equal when their texts match.
 */
package com.garnenex.base.error;

import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.util.Maybe;

public class ReactionHttpError extends HttpError {

	private final Maybe<String> message;

	public ReactionHttpError() {
		this.message = Maybe.nothing();
	}

	public ReactionHttpError(String reactionText) {
		this.message = Maybe.just(reactionText);
	}

	@Override public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		if (object instanceof ReactionHttpError) {
			ReactionHttpError reactionHttpError = (ReactionHttpError) object;
			return message.equals(reactionHttpError.message);
		}

		return false;
	}

	@Override public int hashCode() {
		return message.hashCode();

	}

	@Override public String getMessage() {
		return getReactionText();
	}

	public final String getReactionText() {
		// A missing reaction reads as an empty string rather than null.
		return message.hasValue() ? message.getValue() : "";
	}

	@Override public String getDetails() {
		// Details are always empty, so only the message carries information.
		return "";
	}
}
