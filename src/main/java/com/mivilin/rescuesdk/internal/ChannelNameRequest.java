/*
 * Channel request identified by company id plus channel name, serialized under "CompanyId" and
 * "ChannelName" next to the base fields. Its nested factory holds one ChannelInfo and copies both
 * values into every request it builds.
 */
package com.mivilin.rescuesdk.internal;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class ChannelNameRequest extends ChannelRequest {
	@SerializedName("CompanyId")
	private final String companyId;
	@SerializedName("ChannelName")
	private final String channelName;

	/**
	 * The constructor is private, so the nested factory is the only way to create instances.
	 */
	private ChannelNameRequest(ChannelInfo channelInfo, byte sessionType, KeyValuePair component) {
		super(sessionType, component);
		this.companyId = channelInfo.getCompanyId();
		this.channelName = channelInfo.getChannelName();
	}



	@Override
	public final void accept(RequestVisitor visitor) {
		visitor.visitChannelName(this);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ChannelNameRequest)) {
			return false;
		}
		// Runtime class and session type must match before the two name fields are compared.
		if (!super.equals(o)) {
			return false;
		}

		ChannelNameRequest that = (ChannelNameRequest)o;

		// Objects.equal treats two nulls as equal, so requests that both lack a field still match.
		return Objects.equal(companyId, that.companyId) && Objects.equal(channelName, that.channelName);
	}

	@Override
	public final int hashCode() {
		// Arrays.hashCode accepts null elements; it mixes the base hash, the company id and the
		// channel name in that order.
		return Arrays.hashCode(new Object[] {super.hashCode(), companyId, channelName});
	}

	public static class ChannelNameRequestFactory implements RequestFactory {

		private final ChannelInfo channelInfo;

        @Override
        public ChannelRequest create(byte type, KeyValuePair component) {
            return createRequest(type, component);
        }

        public ChannelNameRequestFactory(ChannelInfo channelInfo) {
			this.channelInfo = channelInfo;
		}

		public ChannelNameRequest createRequest(byte sessionType, KeyValuePair componentAttributes) {
			return new ChannelNameRequest(channelInfo, sessionType, componentAttributes);
		}
	}
}
