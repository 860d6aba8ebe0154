package com.mivilin.rescuesdk.internal;

import java.util.Arrays;

/**
 * An immutable string wrapper with equality by value.
 */
public final class StringHolder extends ValueBase {
	private final String value;

	public StringHolder(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof StringHolder)) return false;
		StringHolder that = (StringHolder) o;
		// Objects.equal treats two null values as equal, so holders of null match each other.
		return com.google.common.base.Objects.equal(value, that.value);
	}

	@Override
	public final int hashCode() {
		return Arrays.hashCode(new Object[]{value});
	}
}
