/*
 * Reads identity and SIM operator details from TelephonyManager. The calls that need
 * READ_PHONE_STATE are guarded by the injected permission checker, and they return nothing when it
 * is not granted. The SDK level from BuildProvider decides which device-id call is used. create
 * wires up the system service with context-based permission and build providers, while the
 * constructor accepts any implementations.
 */
package com.garnenex.base.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garnenex.common.provider.BuildProvider;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.permissions.ContextPermissionChecker;
import com.garnenex.permissions.PermissionChecker;

public final class TelephonyPhoneInfo implements PhoneInfo {

	private final TelephonyManager telephonyManager;
	private PermissionChecker permissions;
	private BuildProvider buildProvider;

	public static PhoneInfo create(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return new TelephonyPhoneInfo(telephonyManager, new ContextPermissionChecker(context), BuildProvider.Factory.create());
	}

	public TelephonyPhoneInfo(TelephonyManager telephonyManager, PermissionChecker permissions, BuildProvider buildProvider) {
		this.telephonyManager = telephonyManager;
		this.permissions = permissions;
		this.buildProvider = buildProvider;
	}

	@SuppressLint({"HardwareIds", "MissingPermission"})
	@Override
	public final Maybe<String> getLine1Number() {
		// Permission is checked on each call rather than once at construction.
		if (permissions.isGranted(Manifest.permission.READ_PHONE_STATE)) {
			return Maybe.just(telephonyManager.getLine1Number());
		} else {
			return Maybe.nothing();
		}
	}

	@SuppressLint({"HardwareIds", "MissingPermission"})
	@TargetApi(Build.VERSION_CODES.O)
	@Override
	public final Maybe<String> getDeviceId() {
		if (permissions.isGranted(Manifest.permission.READ_PHONE_STATE)) {
			// Before O the deprecated single-id call is used; later versions ask for the IMEI of
			// slots 0 and 1.
			if (buildProvider.getSdkVersion() < Build.VERSION_CODES.O) {
				return Maybe.just(telephonyManager.getDeviceId());
			}

			String smallerIMEI = telephonyManager.getImei(0);
			String largerIMEI = telephonyManager.getImei(1);

			// Slot 0 wins when both slots report an IMEI, and slot 1 is used only if slot 0
			// returns null.
			if (smallerIMEI != null) {
				return Maybe.just(smallerIMEI);
			} else if (largerIMEI != null) {
				return Maybe.just(largerIMEI);
			} else {
				return Maybe.nothing();
			}
		} else {
			return Maybe.nothing();
		}
	}

	@Override public final Maybe<String> getSimOperatorMcc() {
		// The SIM operator string is the MCC followed by the MNC, so "310260" gives an MCC of
		// "310".
		String networkOperator = telephonyManager.getSimOperator();
		if (StringUtils.notEmpty(networkOperator)) {
			return Maybe.just(networkOperator.substring(0, 3));
		} else {
			return Maybe.nothing();
		}
	}

	@Override public final Maybe<String> getSimOperatorMnc() {
		String networkOperator = telephonyManager.getSimOperator();
		if (StringUtils.notEmpty(networkOperator)) {
			// Takes everything after the first three characters, so "310260" gives "260" and
			// "23415" gives "15".
			return Maybe.just(networkOperator.substring(3));
		} else {
			return Maybe.nothing();
		}
	}

	@SuppressLint({"MissingPermission"})
	@Override
	public final Maybe<String> getGroupIdLevel1() {
		// Uses the same permission gate as the line number, and returns nothing without it.
		if (permissions.isGranted(Manifest.permission.READ_PHONE_STATE)) {
			return Maybe.just(telephonyManager.getGroupIdLevel1());
		} else {
			return Maybe.nothing();
		}
	}

	@Override public final int getPhoneType() {
		// Needs no permission check and passes the value through unchanged.
		return telephonyManager.getPhoneType();
	}
}
