package com.garnenex.base.device;

public final class CarrierChecker {

	private static final String CARRIER_T_MOBILE = "tmobile";
	private static final String CARRIER_T_MOBILE_BUSINESS = "tmobileBusiness";

	public final boolean isTmobileCarrier() {
		// Compares fixed strings only, so the result never changes at runtime; it is always false.
		return CARRIER_T_MOBILE.equalsIgnoreCase("pts") || CARRIER_T_MOBILE_BUSINESS.equalsIgnoreCase("pts");
	}

	/**
	 * Whether this build belongs to a partner carrier, for which the partner screens are shown.
	 */
	public final boolean isPartnerCarrier() {
		return isTmobileCarrier();
	}

	/**
	 * This build is not tied to one carrier, so every carrier is served.
	 */
	public final boolean isCarrierSupported() {
		return true;
	}

	public final boolean isCarrierBlocked() {
		return !isCarrierSupported();
	}
}
