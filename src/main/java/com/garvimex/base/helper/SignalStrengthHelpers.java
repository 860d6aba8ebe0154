/*
 * Turns SignalStrength readings into a 0 to 4 level or an ASU-style bucket, using public getters
 * where they exist and reflection on SignalStrength members by name otherwise. Each reflective
 * helper catches any Exception, reports it to BugTracker and returns a sentinel. The sentinels are
 * Integer.MAX_VALUE for fields and LTE dBm, 0 for LTE level, 99 for ASU values, and Maybe.nothing
 * for the bundle lookup. getLevel picks between LTE/GSM and CDMA/EVDO results, and each
 * per-network level method keeps the weaker of its two sub-levels.
 */
package com.garvimex.base.helper;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SignalStrength;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Maybe;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SignalStrengthHelpers {
  /**
   * Resolved once at class load by reading a static field of the same name on SignalStrength; 5
   * when that lookup fails.
   */
  public static final int NUM_SIGNAL_STRENGTH_BINS = getStaticFieldAsInteger("NUM_SIGNAL_STRENGTH_BINS", 5);
  public static final String NUM_SIGNAL_STRENGTH_BINS_STRING = "NUM_SIGNAL_STRENGTH_BINS";
  /**
   * Levels run 0 to 4; getCdmaLevel and getEvdoLevel rely on this order when taking the minimum.
   */
  public static final int SIGNAL_STRENGTH_GOOD = 3;
  public static final int SIGNAL_STRENGTH_GREAT = 4;
  public static final int SIGNAL_STRENGTH_MODERATE = 2;
  public static final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0;
  public static final int SIGNAL_STRENGTH_POOR = 1;

  public static int getFieldAsInteger(String fieldName, SignalStrength signalStrength) {
    // MAX_VALUE marks failure, so a field that really holds MAX_VALUE looks the same as a failed
    // read.
    int fieldValue = Integer.MAX_VALUE;

    try {
      Field field = SignalStrength.class.getDeclaredField(fieldName);
      field.setAccessible(true);
      // A null receiver works only for static fields. An instance field then throws, as does a
      // non-int value at the cast, and both land in the catch.
      fieldValue = (Integer) field.get(signalStrength);
    } catch (Exception e) {
      BugTracker.report("Unable to get " + fieldName, e);
    }

    return fieldValue;
  }

  public static int getStaticFieldAsInteger(String fieldName, int defaultValue) {
    int fieldValue = getFieldAsInteger(fieldName, null);
    return fieldValue == Integer.MAX_VALUE ? defaultValue : fieldValue;
  }

  @TargetApi(Build.VERSION_CODES.M)
  public static int getLevel(SignalStrength signalStrength) {
    // From API 17 the platform getLevel is used directly, so the null check and manual computation
    // below run only on older versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return signalStrength.getLevel();
    } else if (signalStrength == null) {
      // -10 lies outside the 0 to 4 scale used elsewhere.
      return -10;
    } else {
      boolean isGsm = signalStrength != null && signalStrength.isGsm();
      if (isGsm) {
        // A 0 from getLteLevel, which is also its failure value, falls back to the GSM level.
        int level = getLteLevel(signalStrength);
        if (level == 0) {
          level = getGsmLevel(signalStrength);
        }
        return level;
      } else {
        int cdmaLevel = getCdmaLevel(signalStrength);
        int evdoLevel = getEvdoLevel(signalStrength);
        // Uses EVDO when it is nonzero and CDMA is 0 or not lower. For example, CDMA 3 with EVDO 2
        // gives 2, CDMA 1 with EVDO 3 gives 1, and CDMA 2 with EVDO 0 gives 2.
        return evdoLevel != 0 && (cdmaLevel == 0 || cdmaLevel >= evdoLevel) ? evdoLevel : cdmaLevel;
      }
    }
  }

  public static int getLteLevel(SignalStrength signalStrength) {
    int lteLevel = 0;

    try {
      Method method = SignalStrength.class.getDeclaredMethod("getLteLevel");
      method.setAccessible(true);
      lteLevel = (Integer) method.invoke(signalStrength);
    } catch (Exception e) {
      BugTracker.report("Unable to get LTE level", e);
    }

    return lteLevel;
  }

  public static int getLteAsuLevel(SignalStrength signalStrength) {
    // 99 is returned on failure, the value getGsmDbm and getGsmLevel treat as unknown.
    int asu = 99;

    try {
      Method method = SignalStrength.class.getDeclaredMethod("getLteAsuLevel");
      method.setAccessible(true);
      asu = (Integer) method.invoke(signalStrength);
    } catch (Exception e) {
      BugTracker.report("Unable to get LTE ASU", e);
    }

    return asu;
  }

  public static int getReflectedGsmAsu(SignalStrength signalStrength) {
    int asu = 99;

    try {
      // Same reflective pattern as getLteAsuLevel; the empty Class array selects the no-argument
      // overload.
      Method method = SignalStrength.class.getDeclaredMethod("getGsmAsuLevel", new Class[0]);
      method.setAccessible(true);
      asu = (Integer) method.invoke(signalStrength);
    } catch (Exception e) {
      BugTracker.report("Unable to get reflected GSM ASU", e);
    }

    return asu;
  }

  public static int getReflectedCdmaAsu(SignalStrength signalStrength) {
    int asu = 99;

    try {
      Method method = SignalStrength.class.getDeclaredMethod("getCdmaAsuLevel", new Class[0]);
      method.setAccessible(true);
      asu = (Integer) method.invoke(signalStrength);
    } catch (Exception e) {
      BugTracker.report("Unable to get reflected CDMA ASU", e);
    }

    return asu;
  }

  public static int getReflectedLteAsu(SignalStrength signalStrength) {
    int asu = 99;

    try {
      Method method = SignalStrength.class.getDeclaredMethod("getLteAsuLevel", new Class[0]);
      method.setAccessible(true);
      asu = (Integer) method.invoke(signalStrength);
    } catch (Exception e) {
      BugTracker.report("Unable to get reflected LTE ASU", e);
    }

    return asu;
  }

  public static int getLteDbm(SignalStrength signalStrength) {
    int dbm = Integer.MAX_VALUE;

    try {
      Method method = SignalStrength.class.getDeclaredMethod("getLteDbm");
      method.setAccessible(true);
      dbm = (Integer) method.invoke(signalStrength);
    } catch (Exception e) {
      BugTracker.report("Unable to get LTE dbm", e);
    }

    return dbm;
  }

  public static int getGsmDbm(SignalStrength signalStrength) {
    int asuLevel = signalStrength.getGsmSignalStrength();
    asuLevel = asuLevel == 99 ? -1 : asuLevel;
    // ASU 99 maps to -1; otherwise dBm = 2 * ASU - 113, so ASU 15 gives -83 and ASU 0 gives -113.
    int dBm = asuLevel != -1 ? (asuLevel * 2) - 113 : -1;
    return dBm;
  }

  public static int getGsmLevel(SignalStrength signalStrength) {
    int asuLevel = signalStrength.getGsmSignalStrength();
    int level = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;

    // The 99 test must come before the >= 12 branch, or an unknown reading would be rated great.
    // ASU 3 or 4 ends as poor, and 10 as good.
    if (asuLevel <= 2 || asuLevel == 99) {
      level = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    } else if (asuLevel >= 12) {
      level = SIGNAL_STRENGTH_GREAT;
    } else if (asuLevel >= 8) {
      level = SIGNAL_STRENGTH_GOOD;
    } else if (asuLevel >= 5) {
      level = SIGNAL_STRENGTH_MODERATE;
    } else {
      level = SIGNAL_STRENGTH_POOR;
    }

    return level;
  }

  public static int getGsmAsuLevel(SignalStrength signalStrength) {
    return signalStrength.getGsmSignalStrength();
  }

  public static int getCdmaLevel(SignalStrength signalStrength) {
    int dbm = signalStrength.getCdmaDbm();
    // Android reports Ec/Io in dB*10, so -90 here is -9.0 dB.
    int ecio = signalStrength.getCdmaEcio();
    int levelDbm = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    int levelEcio = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;

    if (dbm >= -75) {
      levelDbm = SIGNAL_STRENGTH_GREAT;
    } else if (dbm >= -85) {
      levelDbm = SIGNAL_STRENGTH_GOOD;
    } else if (dbm >= -95) {
      levelDbm = SIGNAL_STRENGTH_MODERATE;
    } else if (dbm >= -100) {
      levelDbm = SIGNAL_STRENGTH_POOR;
    } else {
      levelDbm = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    }

    if (ecio >= -90) {
      levelEcio = SIGNAL_STRENGTH_GREAT;
    } else if (ecio >= -110) {
      levelEcio = SIGNAL_STRENGTH_GOOD;
    } else if (ecio >= -130) {
      levelEcio = SIGNAL_STRENGTH_MODERATE;
    } else if (ecio >= -150) {
      levelEcio = SIGNAL_STRENGTH_POOR;
    } else {
      levelEcio = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    }

    // Keeps the weaker sub-level: -80 dBm gives good (3) and Ec/Io -120 gives moderate (2), so the
    // result is 2.
    return levelDbm < levelEcio ? levelDbm : levelEcio;
  }

  public static int getCdmaAsuLevel(SignalStrength signalStrength) {
    int levelDbm;
    int levelEcio;
    int cdmaDbm = signalStrength.getCdmaDbm();
    int cdmaEcio = signalStrength.getCdmaEcio();

    // ASU-style buckets 16, 8, 4, 2, 1, with 99 for out of range.
    if (cdmaDbm >= -75) {
      levelDbm = 16;
    } else if (cdmaDbm >= -82) {
      levelDbm = 8;
    } else if (cdmaDbm >= -90) {
      levelDbm = 4;
    } else if (cdmaDbm >= -95) {
      levelDbm = 2;
    } else if (cdmaDbm >= -100) {
      levelDbm = 1;
    } else {
      levelDbm = 99;
    }

    if (cdmaEcio >= -90) {
      levelEcio = 16;
    } else if (cdmaEcio >= -100) {
      levelEcio = 8;
    } else if (cdmaEcio >= -115) {
      levelEcio = 4;
    } else if (cdmaEcio >= -130) {
      levelEcio = 2;
    } else if (cdmaEcio >= -150) {
      levelEcio = 1;
    } else {
      levelEcio = 99;
    }

    // Since 99 is the largest bucket, the minimum returns 99 only when both readings are out of
    // range; -110 dBm (99) with Ec/Io -95 (8) gives 8.
    return levelDbm < levelEcio ? levelDbm : levelEcio;
  }

  public static int getEvdoLevel(SignalStrength signalStrength) {
    int dbm = signalStrength.getEvdoDbm();
    int snr = signalStrength.getEvdoSnr();
    int levelEvdo = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    int levelSnr = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;

    if (dbm >= -65) {
      levelEvdo = SIGNAL_STRENGTH_GREAT;
    } else if (dbm >= -75) {
      levelEvdo = SIGNAL_STRENGTH_GOOD;
    } else if (dbm >= -90) {
      levelEvdo = SIGNAL_STRENGTH_MODERATE;
    } else if (dbm >= -105) {
      levelEvdo = SIGNAL_STRENGTH_POOR;
    } else {
      levelEvdo = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    }

    // SNR must be above 0 for any level; 0 or below counts as none.
    if (snr >= 7) {
      levelSnr = SIGNAL_STRENGTH_GREAT;
    } else if (snr >= 5) {
      levelSnr = SIGNAL_STRENGTH_GOOD;
    } else if (snr >= 3) {
      levelSnr = SIGNAL_STRENGTH_MODERATE;
    } else if (snr > 0) {
      levelSnr = SIGNAL_STRENGTH_POOR;
    } else {
      levelSnr = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    }

    // Weaker of the two: -70 dBm (good, 3) with SNR 8 (great, 4) gives 3.
    return levelEvdo < levelSnr ? levelEvdo : levelSnr;
  }

  public static int getEvdoAsuLevel(SignalStrength signalStrength) {
    int levelDbm;
    int levelEvdo;
    int evdoDbm = signalStrength.getEvdoDbm();
    int evdoSnr = signalStrength.getEvdoSnr();

    if (evdoDbm >= -65) {
      levelDbm = 16;
    } else if (evdoDbm >= -75) {
      levelDbm = 8;
    } else if (evdoDbm >= -85) {
      levelDbm = 4;
    } else if (evdoDbm >= -95) {
      levelDbm = 2;
    } else if (evdoDbm >= -105) {
      levelDbm = 1;
    } else {
      levelDbm = 99;
    }

    // SNR 6 falls in the 8 bucket and 5 in the 4 bucket, finer steps than getEvdoLevel uses.
    if (evdoSnr >= 7) {
      levelEvdo = 16;
    } else if (evdoSnr >= 6) {
      levelEvdo = 8;
    } else if (evdoSnr >= 5) {
      levelEvdo = 4;
    } else if (evdoSnr >= 3) {
      levelEvdo = 2;
    } else if (evdoSnr > 0) {
      levelEvdo = 1;
    } else {
      levelEvdo = 99;
    }

    // Minimum again, so 99 results only when both readings are out of range; -80 dBm (4) with SNR
    // 2 (1) gives 1.
    return levelDbm < levelEvdo ? levelDbm : levelEvdo;
  }

  public Maybe<SignalStrength> getSignalStrengthFromBundle(Bundle bundle) {
    SignalStrength returnVal = null;

    try {
      // Looks up the static factory by name with a Bundle parameter and calls it with a null
      // receiver.
      Method m = SignalStrength.class.getDeclaredMethod("newFromBundle", Bundle.class);

      returnVal = (SignalStrength) m.invoke(null, bundle);
    } catch (Exception e) {
      BugTracker.report("Unable to get LTE level", e);
      // Any failure, including a missing method, gives Maybe.nothing; success wraps the returned
      // instance in a new Maybe.
      return Maybe.nothing();
    }

    return new Maybe<>(returnVal);
  }
}
