/*
 * Telephony identity of the device, with each optional value wrapped in Maybe, plus the phone
 * type.
 */
package com.garnenex.base.device;

import com.garnenex.common.util.Maybe;

public interface PhoneInfo {

	Maybe<String> getLine1Number();

	Maybe<String> getDeviceId();

	Maybe<String> getSimOperatorMcc();

	Maybe<String> getSimOperatorMnc();

	Maybe<String> getGroupIdLevel1();

	int getPhoneType();
}
