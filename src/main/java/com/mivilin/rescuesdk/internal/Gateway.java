package com.mivilin.rescuesdk.internal;

import com.google.gson.annotations.SerializedName;

/**
 * One gateway entry: a host name and its weight for weighted random selection.
 */
public final class Gateway {

	/**
	 * JSON field names used when Gson maps this class.
	 */
	@SerializedName("HostName")
	private final String host;
	@SerializedName("Weighted")
	private final int weight;

	public Gateway(String host, int weight) {
		this.host = host;
		this.weight = weight;
	}

	public final String getHost() {
		return host;
	}

	public final int getWeight() {
		return weight;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (host == null ? 0 : host.hashCode());
		result = prime * result + weight;
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Gateway))
			return false;
		Gateway other = (Gateway) obj;
		if (host == null) {
			if (other.host != null)
				return false;
		} else if (!host.equals(other.host))
			return false;
		if (weight != other.weight)
			return false;
		return true;
	}

	@Override
	public final String toString() {
		return String.format("Gateway [host=%s, weight=%s]", host, weight);
	}
}
