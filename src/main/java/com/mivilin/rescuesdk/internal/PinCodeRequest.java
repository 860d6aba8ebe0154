/*
 * Channel request that carries a pin code, serialized under "PrivateCode" next to the base session
 * type and component fields. The nested factory keeps one PinCode and builds a request from it for
 * each session type and component it is given.
 */
package com.mivilin.rescuesdk.internal;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public final class PinCodeRequest extends ChannelRequest {
	@SerializedName("PrivateCode")
	private final String pinCode;

	/**
	 * The constructor is private, so instances come only through PinCodeRequestFactory.
	 */
	private PinCodeRequest(PinCode pinCode, byte sessionType, KeyValuePair component) {
		super(sessionType, component);
		this.pinCode = pinCode.getPinCode();
	}



	@Override
	public final void accept(RequestVisitor visitor) {
		visitor.visitPinCode(this);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PinCodeRequest)) {
			return false;
		}
		// Runtime class and session type must match before the codes are compared.
		if (!super.equals(o)) {
			return false;
		}

		PinCodeRequest that = (PinCodeRequest)o;

		return Objects.equal(pinCode, that.pinCode);
	}

	@Override
	public final int hashCode() {
		// Mixes the base hash with the code, so it agrees with equals.
		return Arrays.hashCode(new Object[] {super.hashCode(), pinCode});
	}

	public static class PinCodeRequestFactory implements RequestFactory {

		private final PinCode pinCodeHolder;

        @Override
        public ChannelRequest create(byte type, KeyValuePair component) {
            return createRequest(type, component);
        }

        public PinCodeRequestFactory(PinCode pinCodeHolder) {
			this.pinCodeHolder = pinCodeHolder;
		}

		public PinCodeRequest createRequest(byte type, KeyValuePair component) {
			return new PinCodeRequest(pinCodeHolder, type, component);
		}
	}
}
