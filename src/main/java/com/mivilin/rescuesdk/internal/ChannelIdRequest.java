/*
 * Channel request that names the channel by id. The nested factory captures one ChannelIdHolder
 * and copies its id into every request it creates. The request then serializes that id under
 * "ChannelId" next to the base session type and component fields.
 */
package com.mivilin.rescuesdk.internal;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class ChannelIdRequest extends ChannelRequest {
	@SerializedName("ChannelId")
	private final String channelId;

	/**
	 * The constructor is private, so instances come only from ChannelIdRequestFactory.
	 */
	private ChannelIdRequest(ChannelIdHolder channelIdHolder, byte sessionType, KeyValuePair component) {
		super(sessionType, component);
		this.channelId = channelIdHolder.getChannelId();
	}



	@Override
	public final void accept(RequestVisitor visitor) {
		visitor.visitChannelId(this);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ChannelIdRequest)) {
			return false;
		}
		// The base check requires the same runtime class and session type, so two requests with
		// the same id but different session types are unequal.
		if (!super.equals(o)) {
			return false;
		}

		ChannelIdRequest that = (ChannelIdRequest)o;

		return Objects.equal(channelId, that.channelId);
	}

	@Override
	public final int hashCode() {
		// Combines the base hash, which is the session type, with the id, so it agrees with
		// equals.
		return Arrays.hashCode(new Object[] {super.hashCode(), channelId});
	}

	public static class ChannelIdRequestFactory implements RequestFactory {

		private final ChannelIdHolder channelIdHolder;

        @Override
        public ChannelRequest create(byte type, KeyValuePair component) {
            // Generic RequestFactory entry point; it delegates so callers that only know the
            // interface still get a ChannelIdRequest.
            return createRequest(type, component);
        }

        public ChannelIdRequestFactory(ChannelIdHolder channelIdHolder) {
			this.channelIdHolder = channelIdHolder;
		}

		public ChannelIdRequest createRequest(byte sessionType, KeyValuePair componentAttributes) {
			return new ChannelIdRequest(channelIdHolder, sessionType, componentAttributes);
		}
	}
}
