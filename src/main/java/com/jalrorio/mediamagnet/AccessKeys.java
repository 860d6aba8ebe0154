package com.jalrorio.mediamagnet;

import android.content.Context;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.jalrorio.haslibjni.HasJava;
import com.jalrorio.magnetbasics.AccessKeyInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The S3 credentials of this device. With the backup account server (MediaMagnet.hasData) they
 * are temporary keys it hands out for the device folder; without it they are settings in the
 * key-value store (CloudConstants.wrapperKey(AMAZON_S3, "ACCESS-KEY"), "SECRET-KEY",
 * "SESSION-TOKEN", S3Backend.AWS_ROOT_BUCKET_KEY, S3Backend.AWS_REGION_KEY), empty unless the
 * app's configuration sets them. Without an access key the keys are not valid and S3 reports
 * AccessForbidden.
 */
public class AccessKeys {
    /**
     * Keys are fetched again this long before they expire.
     */
    private static final long RENEW_MARGIN_MS = 5 * 60 * 1000;

    public AccessKeyInfo keyInfo = new AccessKeyInfo();
    public boolean bIsValid = false;

    private final MagnetCallback2 callback;
    private final MediaMagnet magnet;
    private final Context context;

    public AccessKeys(MagnetCallback2 callback, MediaMagnet magnet, Context context) {
        this.callback = callback;
        this.magnet = magnet;
        this.context = context;
    }

    /**
     * Returns true when the keys in hand are valid and not about to expire, so the client built
     * from them can be kept. Otherwise fetches them again and returns false; bIsValid then tells
     * whether the new keys can be used.
     */
    public synchronized boolean refreshAccessKeys() {
        if (bIsValid && !isExpiring()) {
            return true;
        }
        AccessKeyInfo info = new AccessKeyInfo();
        HasJava has = MediaMagnet.hasData;
        if (has != null) {
            int error = has.GetAccessKeys(has.GetDeviceFolder(), info);
            bIsValid = error == 0 && !isEmpty(info.access_key) && !isEmpty(info.secret_key);
        } else {
            info.access_key = setting(CloudConstants.wrapperKey(MagnetType.AMAZON_S3, "ACCESS-KEY"));
            info.secret_key = setting(CloudConstants.wrapperKey(MagnetType.AMAZON_S3, "SECRET-KEY"));
            info.session_token = setting(CloudConstants.wrapperKey(MagnetType.AMAZON_S3, "SESSION-TOKEN"));
            info.bucket = setting(S3Backend.AWS_ROOT_BUCKET_KEY);
            info.region = setting(S3Backend.AWS_REGION_KEY);
            info.expiration_date = "";
            bIsValid = !isEmpty(info.access_key) && !isEmpty(info.secret_key);
        }
        keyInfo = info;
        return false;
    }

    public synchronized AWSCredentials getCredentials() {
        if (!isEmpty(keyInfo.session_token)) {
            return new BasicSessionCredentials(nonNull(keyInfo.access_key), nonNull(keyInfo.secret_key),
                    keyInfo.session_token);
        }
        return new BasicAWSCredentials(nonNull(keyInfo.access_key), nonNull(keyInfo.secret_key));
    }

    /**
     * Keys from the account server carry an expiry ("yyyy-MM-dd'T'HH:mm:ss'Z'" or
     * "yyyy-MM-dd HH:mm:ss", UTC); an empty or unreadable one counts as expired. Keys from the
     * settings have none and never expire.
     */
    private boolean isExpiring() {
        if (MediaMagnet.hasData == null) {
            return false;
        }
        Date expiry = parseDate(keyInfo.expiration_date);
        return expiry == null || expiry.getTime() - RENEW_MARGIN_MS <= System.currentTimeMillis();
    }

    private static Date parseDate(String text) {
        if (isEmpty(text)) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    private String setting(String key) {
        String value = callback != null ? callback.getKeyValue(key) : null;
        return value == null ? "" : value;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
