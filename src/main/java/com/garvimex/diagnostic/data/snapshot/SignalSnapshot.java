/*
 * Collects a snapshot of mobile radio readings. It reads the last sticky signal-strength
 * broadcast, the current cell location and the CellInfo API, and passes each usable value to
 * record() under a fixed key. collect() reads per-technology values (GSM, CDMA/EVDO, LTE) from the
 * broadcast extras and skips values that fail range or sentinel checks. It then adds the ASU
 * readings of registered cells and derived ("reflected") ASU values. Last,
 * collectLteCellIdentity() adds the identity of registered LTE cells; every location-based read is
 * gated on the coarse location permission.
 */
package com.garvimex.diagnostic.data.snapshot;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Maybe;
import com.garvimex.base.helper.PermissionHelper;
import com.garvimex.base.helper.SignalStrengthHelpers;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible of collecting all signal
 * information available to the Mobile Device.
 */
public class SignalSnapshot extends SnapshotTask {
    /**
     * Static, so one logger is shared by every instance.
     */
    private static LogHelper logger = new LogHelper(SignalSnapshot.class.getName());
    /**
     * Used only to parse a SignalStrength from the broadcast extras; getLevel and the
     * reflected-ASU methods are called statically on the class.
     */
    private SignalStrengthHelpers signalStrengthHelper = new SignalStrengthHelpers();
    private PermissionHelper permissionHelper;

    public SignalSnapshot(Context context, Date currentDate) {
        super(context, currentDate);

        // Every location-based read below, and both getAllCellInfo() calls, check the coarse
        // location permission through this helper first.
        permissionHelper = PermissionHelper.Factory.create(context);
    }

    /**
     * Each technology block has its own try/catch, so a failure in one, such as a missing GSM
     * location, is reported and does not stop the later blocks.
     */
    @Override
    @SuppressLint({"MissingPermission"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void collect() {
        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        // With a null receiver, registerReceiver registers nothing and returns the last sticky
        // intent for the action, or null if none has been broadcast yet.
        Intent signalInfo = context.registerReceiver(null, new IntentFilter("android.intent.action.SIG_STR"));

        // Without a TelephonyManager or a sticky intent, every bundle-based and CellInfo-based
        // reading is skipped; only the LTE identity step at the end still runs.
        if (tm != null && signalInfo != null) {
            logger.debug("signalInfo != null");

            Bundle extras = signalInfo.getExtras();

            // Asks the platform to refresh the cell location, but only when a location already
            // exists and the permission is held.
            if (permissionHelper.isPermissionGranted(
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) && tm.getCellLocation() != null) {
                CellLocation.requestLocationUpdate();
            }

            // An empty bundle skips all remaining readings in this method, including the CellInfo
            // ASU block.
            if (!extras.isEmpty()) {
                // Maybe may be empty if the helper cannot build a SignalStrength; the level is
                // recorded only when a value is present.
                Maybe<SignalStrength> sigStrength = signalStrengthHelper.getSignalStrengthFromBundle(extras);
                if (sigStrength.hasValue()) {
                    record("mobile_signal_strength", Integer.toString(
                            SignalStrengthHelpers.getLevel(sigStrength.getValue())));
                }

                logger.debug("fetchGsmInfo()");
                // Fetching GSM information.
                try {
                    // Bundle.getInt returns 0 for a missing key, so the value is read fresh each
                    // time and a missing key records "0". Examples: 15 is recorded, 45 is skipped,
                    // 99 is recorded.
                    if ((extras.getInt("GsmSignalStrength") >= 0
                            && extras.getInt("GsmSignalStrength") <= 31)
                            || extras.getInt("GsmSignalStrength") == 99)
                        record("rs_gsm_csq", String.valueOf(extras.getInt("GsmSignalStrength")));

                    // Recorded without any range check; a missing key yields "0".
                    record("rs_gsm_ber", String.valueOf(extras.getInt("GsmBitErrorRate")));

                    // getCellLocation() is queried afresh on each call; instanceof is also false
                    // for null, so the null check only short-circuits earlier.
                    if (permissionHelper.isPermissionGranted(
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) && tm.getCellLocation() != null
                            && tm.getCellLocation() instanceof GsmCellLocation) {
                        logger.debug("tm.getCellLocation() instanceof GsmCellLocation");
                        GsmCellLocation gsmCellLocation =
                                (GsmCellLocation) tm.getCellLocation();

                        // A value of -1 is treated as absent and not recorded; the same rule
                        // applies to the CID below.
                        if (gsmCellLocation.getLac() != -1) {
                            logger.debug("lac = " + gsmCellLocation.getLac());
                            record("gsm_lac", String.valueOf(gsmCellLocation.getLac()));
                        } else {
                            logger.debug("lac = invalid gsm location");
                        }

                        if (gsmCellLocation.getCid() != -1) {
                            logger.debug("cid = " + gsmCellLocation.getCid());
                            record("gsm_cid", String.valueOf(gsmCellLocation.getCid()));
                        } else {
                            logger.debug("lac = invalid gsm location");
                        }
                    } else {
                        logger.debug("tm.getCellLocation() not instanceof GsmCellLocation");
                    }
                } catch (Exception e) {
                    BugTracker.report("Unable to get GSM signal information.", e);
                }

                // Fetching CDMA information.
                try {
                    // Each CDMA/EVDO value is skipped only when it equals -1; a missing key reads
                    // as 0 and is therefore recorded.
                    if (extras.getInt("CdmaDbm") != -1)
                        record("rs_cdma_rssi", String.valueOf(extras.getInt("CdmaDbm")));

                    if (extras.getInt("CdmaEcio") != -1)
                        record("rs_cdma_ecio", String.valueOf(extras.getInt("CdmaEcio")));

                    if (extras.getInt("EvdoDbm") != -1)
                        record("rs_evdo_rssi", String.valueOf(extras.getInt("EvdoDbm")));

                    if (extras.getInt("EvdoEcio") != -1)
                        record("rs_evdo_ecio", String.valueOf(extras.getInt("EvdoEcio")));


                    // The SNR is kept only in the inclusive range 0 to 8; for example, 8 is
                    // recorded and 9 or -1 are skipped.
                    if (extras.getInt("EvdoSnr") >= 0
                            && extras.getInt("EvdoSnr") <= 8)
                        record("rs_evdo_snr", String.valueOf(extras.getInt("EvdoSnr")));

                    // Runs only when the current location is CDMA; on a GSM location this whole
                    // sub-block is skipped without logging.
                    if (permissionHelper.isPermissionGranted(
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) && tm.getCellLocation() != null
                            && tm.getCellLocation() instanceof CdmaCellLocation) {
                        CdmaCellLocation cdmaCellLocation =
                                (CdmaCellLocation) tm.getCellLocation();

                        // Integer.MAX_VALUE is treated as absent for the base station id, latitude
                        // and longitude, while system and network ids use -1.
                        if (cdmaCellLocation.getBaseStationId() != Integer.MAX_VALUE)
                            record("cdma_basestation_id", String.valueOf(cdmaCellLocation.getBaseStationId()));

                        if (cdmaCellLocation.getBaseStationLatitude() != Integer.MAX_VALUE)
                            record("cdma_basestation_latitude", String.valueOf(cdmaCellLocation.getBaseStationLatitude()));

                        if (cdmaCellLocation.getBaseStationLongitude() != Integer.MAX_VALUE)
                            record("cdma_basestation_longitude", String.valueOf(cdmaCellLocation.getBaseStationLongitude()));

                        if (cdmaCellLocation.getSystemId() != -1)
                            record("cdma_basestation_sid", String.valueOf(cdmaCellLocation.getSystemId()));

                        if (cdmaCellLocation.getNetworkId() != -1)
                            record("cdma_basestation_nid", String.valueOf(cdmaCellLocation.getNetworkId()));
                    }
                } catch (Exception e) {
                    BugTracker.report("Unable to get CDMA signal information.", e);
                }

                // Fetching LTE Information.
                try {
                    // 99 is treated as absent here, while the other LTE fields below use
                    // Integer.MAX_VALUE; a missing key still reads as 0 and is recorded.
                    if (extras.getInt("LteSignalStrength") != 99)
                        record("rs_lte_rssi", String.valueOf(
                                extras.getInt("LteSignalStrength")));

                    if (extras.getInt("LteRsrp") != Integer.MAX_VALUE)
                        record("rs_lte_rsrp", String.valueOf(extras.getInt("LteRsrp")));

                    if (extras.getInt("LteRsrq") != Integer.MAX_VALUE)
                        record("rs_lte_rsrq", String.valueOf(extras.getInt("LteRsrq")));

                    if (extras.getInt("LteRssnr") != Integer.MAX_VALUE)
                        record("rs_lte_rssnr", String.valueOf(extras.getInt("LteRssnr")));

                    if (extras.getInt("LteCqi") != Integer.MAX_VALUE)
                        record("rs_lte_cqi", String.valueOf(extras.getInt("LteCqi")));
                } catch (Exception e) {
                    BugTracker.report("Unable to get LTE signal information.", e);
                }

                // The SDK check guards getAllCellInfo(), which this branch calls on API 17 and
                // above.
                if (permissionHelper.isPermissionGranted(
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)  && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                    try {
                        // Fetching signal strength using the Android API "CellInfoSignalStrength",
                        // available on devices running API 17 and above.
                        List<CellInfo> cellInfoList = tm.getAllCellInfo();
                        // getAllCellInfo() may return null; that case is only logged and nothing
                        // is recorded.
                        if (cellInfoList != null) {
                            // Keyed by technology, so if several registered cells share a type,
                            // the last one in the list overwrites the earlier ones. The capacity
                            // of 4 matches the four possible keys.
                            Map<String, String> cellSignalStrengthMap = new HashMap<>(4);
                            for (CellInfo cellInfo : cellInfoList) {
                                // Only cells the device is registered on contribute; neighbour
                                // cells are ignored.
                                if (cellInfo.isRegistered()) {
                                    if (cellInfo instanceof CellInfoGsm) {
                                        cellSignalStrengthMap.put("api_gsm_asu", String.valueOf(
                                                ((CellInfoGsm) cellInfo).getCellSignalStrength()
                                                        .getAsuLevel()));
                                    } else if (cellInfo instanceof CellInfoCdma) {
                                        cellSignalStrengthMap.put("api_cdma_asu", String.valueOf(
                                                ((CellInfoCdma) cellInfo).getCellSignalStrength()
                                                        .getAsuLevel()));
                                    } else if (cellInfo instanceof CellInfoLte) {
                                        cellSignalStrengthMap.put("api_lte_asu", String.valueOf(
                                                ((CellInfoLte) cellInfo).getCellSignalStrength()
                                                        .getAsuLevel()));
                                        // CellInfoWcdma is only supported on devices running API 18 and above
                                    } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                                            && (cellInfo instanceof CellInfoWcdma)) {
                                        cellSignalStrengthMap.put("api_wcdma_asu", String.valueOf(
                                                ((CellInfoWcdma) cellInfo).getCellSignalStrength()
                                                        .getAsuLevel()));
                                    }
                                }
                            }
                            // Values are recorded only after the whole list is scanned; HashMap
                            // iteration order is unspecified, so the record order may vary.
                            for (Map.Entry<String, String> entry : cellSignalStrengthMap.entrySet())
                                record(entry.getKey(), entry.getValue());
                        } else {
                            logger.warn("Could not use CellInfoSignalStrength API: getAllCellInfo() returned NULL!");
                        }
                    } catch (Exception e) {
                        logger.warn("Could not use CellInfoSignalStrength API", e);
                    }
                }

                // The extras are parsed a second time; the three reflected values are recorded
                // together only when parsing succeeds.
                Maybe<SignalStrength>sigStrengthFromBundle = signalStrengthHelper.getSignalStrengthFromBundle(extras);
                if (sigStrengthFromBundle.hasValue()) {
                    record("reflected_lte_asu", String.valueOf(
                            SignalStrengthHelpers.getReflectedLteAsu(sigStrengthFromBundle.getValue())));
                    record("reflected_cdma_asu", String.valueOf(
                            SignalStrengthHelpers.getReflectedCdmaAsu(sigStrengthFromBundle.getValue())));
                    record("reflected_gsm_asu", String.valueOf(
                            SignalStrengthHelpers.getReflectedGsmAsu(sigStrengthFromBundle.getValue())));
                }
            }
        }

        // Runs whatever happened above, including when tm is null; collectLteCellIdentity's catch
        // then reports the failure.
        collectLteCellIdentity(tm);
    }

    @SuppressLint({"MissingPermission"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void collectLteCellIdentity(TelephonyManager tm) {
        // Uses the same permission and API 17 gate as the CellInfo ASU block in collect().
        if (permissionHelper.isPermissionGranted(
                android.Manifest.permission.ACCESS_COARSE_LOCATION)  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                List<CellInfo> cellInfoList = tm.getAllCellInfo();
                if (cellInfoList != null) {
                    for (CellInfo cellInfo : cellInfoList) {
                        // Each registered LTE cell records its own values, so with more than one
                        // such cell the same keys are recorded again for each cell.
                        if (cellInfo.isRegistered() && cellInfo instanceof CellInfoLte) {
                            CellIdentityLte cellIdentity = ((CellInfoLte) cellInfo).getCellIdentity();
                            // Integer.MAX_VALUE is treated as unavailable for CI, PCI and TAC, and
                            // such a value is not recorded.
                            if (cellIdentity.getCi() != Integer.MAX_VALUE) {
                                record("lte_ci", String.valueOf(cellIdentity.getCi()));
                            }
                            if (cellIdentity.getPci() != Integer.MAX_VALUE) {
                                record("lte_pci", String.valueOf(cellIdentity.getPci()));
                            }
                            if (cellIdentity.getTac() != Integer.MAX_VALUE) {
                                record("lte_tac", String.valueOf(cellIdentity.getTac()));
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                // Any exception, including one from a null tm, is reported here instead of being
                // thrown out of collect().
                BugTracker.report("Unable to get LTE identity information.", e);
            }
        }
    }
}
