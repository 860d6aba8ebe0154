/*
 * Java binding to the haslibjni native library, loaded when the class initializes and set up by
 * the constructor through Create. Most native calls return an int status; those returning strings
 * or arrays are followed by GetLastError for the code. Wrapper methods take arrays of Base64
 * strings from native calls, decode each as UTF-8, split it on MagnetConstants.SEPARATOR and fill
 * PriceInfo, MagnetPhoneInfo or AccessKeyInfo by field position. The String2 helpers turn null,
 * empty or unparseable text into 0, false or UNKNOWN instead of throwing.
 */
package com.jalrorio.haslibjni;

import android.util.Base64;

import com.jalrorio.magnetbasics.AccessKeyInfo;
import com.jalrorio.magnetbasics.DatabaseCallback;
import com.jalrorio.magnetbasics.MagnetConstants;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.magnetbasics.PhoneType;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HasJava {
    public static final byte QUOTA_INDEX = 0;
    public static final byte USED_INDEX = 1;

    private static String TAG = "HasJava";

	public native int Test();

	public native int Create(Object dbcallback, String HASUrl, String friendlyName);
	public native int SetHASUrl(String HASUrl);
	public native int SetFriendlyName(String friendlyName);

    public native int Login(String email, String password);
    public native int ForgotPassword(String email);
    public native int InvalidateUser();
    public native int DeleteUser();
    public native int DeleteDevice(String uuid);

    public native String GetAssurantAWSAccessKeys(String uuid);
	/**
	 * Read by GetAllPrices, GetAllDevices and GetAccessKeys after their native call to give the
	 * caller a status code.
	 */
	public native int GetLastError();

    public native int RegisterUser(String email, String pass, String fullname, String promo, String oldfolderuuid);
	public native String GetUserFolder();
    public native String GetUserEmail();
    public native String GetUserFullName();
    public native String GetDeviceFolder();
    public native String GetDeviceName();
	public native int RegisterDevice(String name, String physicalSerialNumber, int deviceType);
	public native int RenameDevice(String name);

    public native double[] GetQuotaAndUsed();
    public native int SetQuota(double qgb);
    public native double GetUserQuota();
    public native double GetDeviceUsage();
    public native double GetTotalUsed();
    public native int InitBackup(double usage);
    public native int FinalizeBackup(double actualUsage);
    public native String GetLastBackupDate();
    public native double[] GetUserDeviceInfo();

    static {
        // Runs once at class initialization, so the library is loaded before the constructor's
        // Create call.
        System.loadLibrary("haslibjni"); // load our library
    }

    /**
     * Null or empty returns 0, and so does unparseable text: "12" gives 12, "abc" gives 0.
     */
    protected static int String2Int(String stringVal) {
        int res = 0;
        try {
            if (stringVal != null && stringVal.length() > 0) {
                res = Integer.parseInt(stringVal);
            }
        } catch (NumberFormatException e) {
            new StringBuilder("Number exception on ").append(stringVal);
        }
        return res;
    }

    /**
     * Maps numeric codes to phone types; "2" gives IPHONE, while "", "x" and "7" give UNKNOWN.
     */
    protected static PhoneType String2DeviceType(String s) {
        switch (String2Int(s)) {
            case 1:
                return PhoneType.ANDROID;
            case 2:
                return PhoneType.IPHONE;
            case 3:
                return PhoneType.WIN8;
            default:
                return PhoneType.UNKNOWN;
        }
    }

    /**
     * Same rules as String2Int but for long values, so "9999999999" parses instead of falling to
     * 0.
     */
    protected static long String2Long(String stringVal) {
        long res = 0;
        try {
            if (stringVal != null && stringVal.length() > 0) {
                res = Long.parseLong(stringVal);
            }
        } catch (NumberFormatException e) {
            new StringBuilder("Number exception on ").append(stringVal);
        }
        return res;
    }

    protected static boolean String2Bool(String stringVal) {
        boolean res = false;
        try {
            if (stringVal != null && stringVal.length() > 0) {
                // parseBoolean ignores case and never throws: "TRUE" gives true, any other text
                // gives false.
                res = Boolean.parseBoolean(stringVal);
            }
        } catch (NumberFormatException e) {
            new StringBuilder("Number exception on ").append(stringVal);
        }
        return res;
    }

    /**
     * Same rules as String2Int for doubles: "2.5" gives 2.5, "" gives 0.
     */
    protected static double String2Double(String stringVal) {
        double res = 0;
        try {
            if (stringVal != null && stringVal.length() > 0) {
                res = Double.parseDouble(stringVal);
            }
        } catch (NumberFormatException e) {
            new StringBuilder("Number exception on ").append(stringVal);
        }
        return res;
    }

    /**
     * Price entry that can be Java-serialized and also has a text form through serialize.
     */
    public static class PriceInfo implements Serializable {

        private static final long serialVersionUID = 1L;
        public String price;
        public boolean isdefault;

        public String description;
        public double quota_in_gb;

        /**
         * Replaces null description or price with "" on this object, then writes description,
         * quota, price and isdefault, each followed by the separator.
         */
        public String serialize() {
            if (description == null) description = "";
            if (price == null) price = "";

            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String all = (description + MagnetConstants.SEPARATOR + quota_in_gb + MagnetConstants.SEPARATOR + price + MagnetConstants.SEPARATOR + isdefault + MagnetConstants.SEPARATOR);
            // getBytes() uses the platform default charset; NO_WRAP keeps the Base64 output on one
            // line.
            return Base64.encodeToString(all.getBytes(), Base64.NO_WRAP);
        }
    }

    /**
     * Returns null only if UTF-8 is unsupported; fields are read by position, so the decoded text
     * must split into at least four pieces.
     */
    protected PriceInfo String2PriceInfo(String encodedData) {
        String data;
        try {
            byte[] encoded = Base64.decode(encodedData, 0);
            data = new String(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // String.split treats SEPARATOR as a regular expression and drops trailing empty pieces.
        String spl[] = data.split(MagnetConstants.SEPARATOR);
        PriceInfo pinfo = new PriceInfo();
        pinfo.description = spl[0];
        pinfo.isdefault = String2Bool(spl[1]);
        pinfo.price = spl[2];
        pinfo.quota_in_gb = String2Double(spl[3]);

        return pinfo;
    }

    private native String[] GetAllPricesInternal();
    /**
     * Appends one decoded entry per native string to the caller's list, keeping earlier entries;
     * an entry is null when decoding returns null.
     */
    public int GetAllPrices(ArrayList<PriceInfo> list) {
        String pricearray[] = GetAllPricesInternal();
        for (String s : pricearray) {
            PriceInfo info = String2PriceInfo(s);
            list.add(info);
        }
        return GetLastError();
    }

    /**
     * Reads folder uuid, type code, last backup, name, usage and device id from the first six
     * fields, so fewer than six pieces cannot be read.
     */
    protected MagnetPhoneInfo String2MagnetPhoneInfo(String encodedData) {
        String data;
        try {
            byte[] encoded = Base64.decode(encodedData, 0);
            data = new String(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // limit -1 keeps trailing empty fields
        String spl[] = data.split(MagnetConstants.SEPARATOR, -1);
        MagnetPhoneInfo pinfo = new MagnetPhoneInfo();
        pinfo.folderuuid = spl[0];
        pinfo.phoneType = String2DeviceType(spl[1]);
        pinfo.lastBackup = spl[2];
        pinfo.phoneName = spl[3];
        pinfo.usage_in_gb = String2Double(spl[4]);
        pinfo.deviceid = spl[5];
        // A seventh field is optional; without it udid becomes "" rather than null.
        if (spl.length > 6) {
            pinfo.udid = spl[6];
        } else {
            pinfo.udid = "";
        }

        return pinfo;
    }

    private native String[] GetAllDevicesInternal();
    public int GetAllDevices(ArrayList<MagnetPhoneInfo> list) {
        // A null array leaves the list unchanged and the error code is still returned.
        String phoneinfoarray[] = GetAllDevicesInternal();
        if (phoneinfoarray != null) {
            for (String s : phoneinfoarray) {
                MagnetPhoneInfo info = String2MagnetPhoneInfo(s);
                list.add(info);
            }
        }
        return GetLastError();
    }

    /**
     * info is filled only when the native call returns a non-null string. Either way the last
     * error code is returned.
     */
    public int GetAccessKeys(String uuid, AccessKeyInfo info) {

        new StringBuilder("before getassurantawsaccesskeys with url ").append(uuid);
        // When the native call returns null, info keeps whatever values it had.
        String keysString = GetAssurantAWSAccessKeys(uuid);
        if (keysString != null) {
            String2AccessKeyInfo(keysString, info);
        }

        return GetLastError();
    }

    /**
     * Writes the decoded fields into the caller's object by position; returns false only when
     * UTF-8 is unsupported.
     */
    protected boolean String2AccessKeyInfo(String encodedData, AccessKeyInfo info) {
        String data;
        try {
            byte[] encoded = Base64.decode(encodedData, 0);
            data = new String(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        String spl[] = data.split(MagnetConstants.SEPARATOR);
        info.access_key = spl[0];
        info.secret_key = spl[1];
        info.session_token = spl[2];
        info.expiration_date = spl[3];
        info.bucket = spl[4];
        info.region = spl[6];

        return true;
    }

    public HasJava(DatabaseCallback callback, String HASUrl, String friendlyName) {
        new StringBuilder("creating has object with url ").append(HASUrl);
        // The status returned by Create is discarded, so any failure shows up through later calls
        // and GetLastError.
        Create(callback, HASUrl, friendlyName);
    }

    public void UpdateHASUrl(String HASUrl) {
        new StringBuilder("updating has url with ").append(HASUrl);
        // Forwards to the native SetHASUrl and discards its status.
        SetHASUrl(HASUrl);
    }
}
