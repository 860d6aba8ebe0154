/*
 * Abstract base for requests that ask for a session configuration. It holds the session type and
 * the component name and version for Gson to serialize, and each subclass reports itself to a
 * RequestVisitor through its own visit method.
 */
package com.mivilin.rescuesdk.internal;

import com.google.gson.annotations.SerializedName;

public abstract class ChannelRequest {
	@SerializedName("SessionType")
	final byte sessionType;
	@SerializedName("ComponentName")
	String componentName;
	@SerializedName("ComponentVersion")
	String componentVersion;


	/**
	 * Both component strings are read from the pair, so a null component throws
	 * NullPointerException.
	 */
	protected ChannelRequest(byte sessionType, KeyValuePair component) {
		this.sessionType = sessionType;
		this.componentName = component.getValue();
		this.componentVersion = component.getKey();
	}

	public abstract void accept(RequestVisitor visitor);

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass rather than using instanceof keeps equality symmetric across
		// subclasses.
		if (o != null && this.getClass() == o.getClass()) {
			ChannelRequest that = (ChannelRequest)o;
			return this.sessionType == that.sessionType;
		} else {
			return false;
		}
	}

	public int hashCode() {
		return this.sessionType;
	}

	/**
	 * Has one callback per concrete request type, so a new subclass needs a new method here.
	 */
	public interface RequestVisitor {
		void visitChannelId(ChannelIdRequest idRequest);

		void visitChannelName(ChannelNameRequest nameRequest);

		void visitPinCode(PinCodeRequest pinRequest);
	}
}
