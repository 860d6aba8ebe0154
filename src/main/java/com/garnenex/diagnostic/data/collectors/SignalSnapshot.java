/*
 * Records mobile signal readings for a snapshot task named "signal_snapshot", all through the
 * inherited recordValue. collect stops when the diagnostic-support feature is off. It then reads
 * the last sticky signal-strength broadcast without registering a receiver. Only when both that
 * intent and the telephony service exist does it record the overall level, per-technology values
 * from the intent extras, per-cell ASU levels from the cell info API and the reflected ASU values.
 * Most rows carry the task date, while cell info rows take the current time. After that block it
 * always tries the LTE identity rows, which need coarse location permission.
 */
package com.garnenex.diagnostic.data.collectors;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.helper.TaggedLogger;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.data.snapshot.SnapshotTask;
import com.garnenex.permissions.ContextPermissionChecker;
import com.garvimex.base.helper.SignalStrengthHelpers;

import java.util.Date;
import java.util.List;

public final class SignalSnapshot extends SnapshotTask {

    private static TaggedLogger logger = new TaggedLogger("SignalDiagnosticHelper");

    /** Helper to work with signal strength */
    private final SignalStrengthHelpers signalHelper = new SignalStrengthHelpers();

    /**
     * Passes the fixed task name "signal_snapshot" and the snapshot date to SnapshotTask, whose
     * date field stamps most rows below.
     */
    public SignalSnapshot(Context context, Date date) {
        super(context, date, "signal_snapshot");
    }

    @Override
    public final void collect() {

        if (!CoreDatabase.getInstance(context).getClientFeatureDao().isEnabled("diagnostic.support")) {
            return;
        }

        // Get Telephony Manager
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Read the last sticky signal strength broadcast
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.SIG_STR"));

        // A null receiver makes registerReceiver return the current sticky intent without
        // registering anything; when there is no such broadcast or no telephony service, only the
        // LTE identity step at the end runs.
        if (telephonyManager != null && intent != null) {
            final Bundle extras = intent.getExtras();

            // Ask for a cell location update when location access is available
            if (hasCoarseLocationPermission() && hasCellLocation(telephonyManager)) {
                // The update request is made only with coarse location permission and a non-null
                // current cell location, the same guard used before each later cell location read.
                CellLocation.requestLocationUpdate();
            }

            // Every per-network block below reads from these extras, and Bundle.getInt returns 0
            // for a missing key, so an absent field is treated as the value 0 by each range check.
            if (!extras.isEmpty()) {
                // Try to get the signal strength object from the intent's data
                Date timestamp = this.date;
                // The overall level is recorded only when the helper can rebuild a SignalStrength
                // from the extras; the same helper call is repeated near the end for the reflected
                // values.
                Maybe<SignalStrength> signalStrengthVal = signalHelper.getSignalStrengthFromBundle(extras);
                if (signalStrengthVal.hasValue()) {
                    int level = SignalStrengthHelpers.getLevel(signalStrengthVal.getValue());
                    recordValue("mobile_signal_strength", Integer.toString(level), null, timestamp);
                }

                // timestamp is reset to the task date before each block, so all four blocks share
                // one time.
                timestamp = this.date;
                // Get Asu values i.e. reference signal strength for GSM network
                try {
                    // Only a reading from 0 to 31, or exactly 99, is kept: 15 and 99 are recorded,
                    // 40 and -1 are dropped, and a missing key reads as 0 and is recorded.
                    if ((extras.getInt("GsmSignalStrength") >= 0 && extras.getInt("GsmSignalStrength") <= 31)
                            || extras.getInt("GsmSignalStrength") == 99) {
                        recordValue("rs_gsm_csq", String.valueOf(extras.getInt("GsmSignalStrength")), null, timestamp);
                    }

                    // The bit error rate has no range check and is recorded whatever the extras
                    // hold.
                    recordValue("rs_gsm_ber", String.valueOf(extras.getInt("GsmBitErrorRate")), null, timestamp);

                    if (hasCoarseLocationPermission() && hasCellLocation(telephonyManager)) {
                        // getCellLocation is called again here; only a GSM location is used, and a
                        // LAC or CID of -1 is not recorded.
                        if (telephonyManager.getCellLocation() instanceof GsmCellLocation) {
                            GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                            if (location.getLac() != -1) {
                                new StringBuilder().append("lac = ").append(location.getLac());
                                recordValue("gsm_lac", String.valueOf(location.getLac()), null, timestamp);
                            }
                            if (location.getCid() != -1) {
                                new StringBuilder().append("cid = ").append(location.getCid());
                                recordValue("gsm_cid", String.valueOf(location.getCid()), null, timestamp);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // The error is logged here, and the CDMA and LTE blocks still run because each
                    // technology has its own try.
                    CrashReporter.getInstance().logError("Unable to get GSM signal information.", ex);
                }

                timestamp = this.date;
                // Get Asu values for CDMA network
                try {
                    // Each CDMA and EVDO value is skipped only when it equals -1, so a missing key
                    // still records "0"; the SNR is kept only from 0 to 8, so 9 is dropped.
                    if (extras.getInt("CdmaDbm") != -1) {
                        recordValue("rs_cdma_rssi", String.valueOf(extras.getInt("CdmaDbm")), null, timestamp);
                    }
                    if (extras.getInt("CdmaEcio") != -1) {
                        recordValue("rs_cdma_ecio", String.valueOf(extras.getInt("CdmaEcio")), null, timestamp);
                    }
                    if (extras.getInt("EvdoDbm") != -1) {
                        recordValue("rs_evdo_rssi", String.valueOf(extras.getInt("EvdoDbm")), null, timestamp);
                    }
                    if (extras.getInt("EvdoEcio") != -1) {
                        recordValue("rs_evdo_ecio", String.valueOf(extras.getInt("EvdoEcio")), null, timestamp);
                    }
                    if (extras.getInt("EvdoSnr") >= 0 && extras.getInt("EvdoSnr") <= 8) {
                        recordValue("rs_evdo_snr", String.valueOf(extras.getInt("EvdoSnr")), null, timestamp);
                    }

                    if (hasCoarseLocationPermission() && hasCellLocation(telephonyManager)) {
                        if (telephonyManager.getCellLocation() instanceof CdmaCellLocation) {
                            CdmaCellLocation location = (CdmaCellLocation) telephonyManager.getCellLocation();
                            // Base station fields equal to Integer.MAX_VALUE are left out, while
                            // the system and network IDs are left out when they are -1.
                            if (location.getBaseStationId() != Integer.MAX_VALUE) {
                                recordValue("cdma_basestation_id", String.valueOf(location.getBaseStationId()), null, timestamp);
                            }
                            if (location.getBaseStationLatitude() != Integer.MAX_VALUE) {
                                recordValue("cdma_basestation_latitude", String.valueOf(location.getBaseStationLatitude()), null, timestamp);
                            }
                            if (location.getBaseStationLongitude() != Integer.MAX_VALUE) {
                                recordValue("cdma_basestation_longitude", String.valueOf(location.getBaseStationLongitude()), null, timestamp);
                            }

                            if (location.getSystemId() != -1) {
                                recordValue("cdma_basestation_sid", String.valueOf(location.getSystemId()), null, timestamp);
                            }
                            if (location.getNetworkId() != -1) {
                                recordValue("cdma_basestation_nid", String.valueOf(location.getNetworkId()), null, timestamp);
                            }
                        }
                    }
                } catch (Exception ex) {
                    CrashReporter.getInstance().logError("Unable to get CDMA signal information.", ex);
                }

                timestamp = this.date;
                // Get reference signal values for LTE network
                try {
                    // LTE signal strength is dropped only at 99, and the other LTE values only at
                    // Integer.MAX_VALUE; as in the other blocks, a missing key reads as 0 and is
                    // recorded.
                    if (extras.getInt("LteSignalStrength") != 99) {
                        recordValue("rs_lte_rssi", String.valueOf(extras.getInt("LteSignalStrength")), null, timestamp);
                    }
                    if (extras.getInt("LteRsrp") != Integer.MAX_VALUE) {
                        recordValue("rs_lte_rsrp", String.valueOf(extras.getInt("LteRsrp")), null, timestamp);
                    }
                    if (extras.getInt("LteRsrq") != Integer.MAX_VALUE) {
                        recordValue("rs_lte_rsrq", String.valueOf(extras.getInt("LteRsrq")), null, timestamp);
                    }
                    if (extras.getInt("LteRssnr") != Integer.MAX_VALUE) {
                        recordValue("rs_lte_rssnr", String.valueOf(extras.getInt("LteRssnr")), null, timestamp);
                    }
                    if (extras.getInt("LteCqi") != Integer.MAX_VALUE) {
                        recordValue("rs_lte_cqi", String.valueOf(extras.getInt("LteCqi")), null, timestamp);
                    }
                } catch (Exception ex) {
                    CrashReporter.getInstance().logError("Unable to get LTE signal information.", ex);
                }

                // Asu levels reported by the cell info API
                if (hasCoarseLocationPermission()) {
                    // Goes through every cell the API returns, registered or not, so several cells
                    // of one type give several rows under the same key, each stamped with the time
                    // it was recorded; a null list records nothing, and any exception is dropped
                    // silently.
                    try {
                        List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                        if (cellInfoList != null) {
                            for (CellInfo cellInfo : cellInfoList) {
                                if (cellInfo instanceof CellInfoGsm)
                                {
                                    CellSignalStrengthGsm gsm = ((CellInfoGsm)cellInfo).getCellSignalStrength();
                                    recordValue("api_gsm_asu", String.valueOf(gsm.getAsuLevel()), null, new Date());
                                }
                                else if (cellInfo instanceof CellInfoCdma)
                                {
                                    CellSignalStrengthCdma cdma= ((CellInfoCdma)cellInfo).getCellSignalStrength();
                                    recordValue("api_cdma_asu", String.valueOf(cdma.getAsuLevel()), null, new Date());
                                }
                                else if (cellInfo instanceof CellInfoLte)
                                {
                                    CellSignalStrengthLte lte = ((CellInfoLte)cellInfo).getCellSignalStrength();
                                    recordValue("api_lte_asu", String.valueOf(lte.getAsuLevel()), null, new Date());
                                }
                                else if (cellInfo instanceof CellInfoWcdma)
                                {
                                    CellSignalStrengthWcdma wcdma = ((CellInfoWcdma)cellInfo).getCellSignalStrength();
                                    recordValue("api_wcdma_asu", String.valueOf(wcdma. getAsuLevel()), null, new Date());
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Ignored
                    }
                }

                // All three reflected values are read from one rebuilt SignalStrength and share a
                // single current-time stamp instead of the task date.
                Maybe<SignalStrength> signalStrengthFromBundle = signalHelper.getSignalStrengthFromBundle(extras);
                if (signalStrengthFromBundle.hasValue()) {
                    Date timestampGh = new Date();
                    int asi_lte = SignalStrengthHelpers.getReflectedLteAsu(signalStrengthFromBundle.getValue());
                    int asi_sdma = SignalStrengthHelpers.getReflectedCdmaAsu(signalStrengthFromBundle.getValue());
                    int asi_gsm = SignalStrengthHelpers.getReflectedGsmAsu(signalStrengthFromBundle.getValue());

                    recordValue("reflected_lte_asu", String.valueOf(asi_lte), null, timestampGh);
                    recordValue("reflected_cdma_asu", String.valueOf(asi_sdma), null, timestampGh);
                    recordValue("reflected_gsm_asu", String.valueOf(asi_gsm), null, timestampGh);
                }
            }
        }

        // Runs even when the broadcast or telephony service was missing; a null telephony manager
        // makes getAllCellInfo throw inside recordLteIdentity, where the exception is logged.
        recordLteIdentity(telephonyManager, this.date);
    }

    /**
     * Records lte_ci, lte_pci and lte_tac for every registered LTE cell in the cell info list,
     * skipping any field equal to Integer.MAX_VALUE; it needs coarse location permission and logs
     * any exception.
     */
    private void recordLteIdentity(TelephonyManager telephonyManager, Date timestamp) {
        if (hasCoarseLocationPermission()) {
            try {
                List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                if (cellInfoList != null) {
                    for (CellInfo cellInfo : cellInfoList) {
                        if (cellInfo.isRegistered() && cellInfo instanceof CellInfoLte) {
                            CellIdentityLte identityLte = ((CellInfoLte) cellInfo).getCellIdentity();
                            if (identityLte.getCi() != Integer.MAX_VALUE) {
                                recordValue("lte_ci", String.valueOf(identityLte.getCi()), null, timestamp);
                            }
                            if (identityLte.getPci() != Integer.MAX_VALUE) {
                                recordValue("lte_pci", String.valueOf(identityLte.getPci()), null, timestamp);
                            }
                            if (identityLte.getTac() != Integer.MAX_VALUE) {
                                recordValue("lte_tac", String.valueOf(identityLte.getTac()), null, timestamp);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                CrashReporter.getInstance().logError("Unable to get LTE identity information.", ex);
            }
        }
    }

    /**
     * A new permission checker is made on every call, so the answer reflects the permission state
     * at that moment.
     */
    private boolean hasCoarseLocationPermission() {
        return new ContextPermissionChecker(context).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The lint suppression covers the permission check, which every caller makes first through
     * hasCoarseLocationPermission.
     */
    @SuppressLint("MissingPermission")
    private static boolean hasCellLocation(TelephonyManager telephonyManager) {
        return telephonyManager.getCellLocation() != null;
    }
}
