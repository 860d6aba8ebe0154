/*
 * Maps a tip's rating to and from its JSON string with Jackson, writing ratingString and reading
 * back only the two voted strings as votes.
 */
package com.garnenex.tips.data.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum TipRating implements Serializable {
	UNRATED("not_rated"),
	UPVOTED("upvoted"),
	DOWNVOTED("downvoted");

	public final String ratingString;

	TipRating(String rating) {
		this.ratingString = rating;
	}

	/**
	 * Any other string, including "not_rated", gives UNRATED; a null argument throws
	 * NullPointerException because equals is called on it.
	 */
	@JsonCreator
	public static TipRating fromString(String string) {
		if(string.equals(UPVOTED.toString())) {
			return UPVOTED;
		}
		if(string.equals(DOWNVOTED.toString())) {
			return DOWNVOTED;
		}
		return UNRATED;
	}

	@JsonValue
	@Override
	public final String toString() {
		return this.ratingString;
	}
}
