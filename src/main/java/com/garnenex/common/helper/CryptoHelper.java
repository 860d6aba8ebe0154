/*
 * Hashes files, strings and an installed app's APK with MessageDigest, and toHex renders each
 * digest as zero-padded lowercase hex. generateFileHash streams the file in 1024-byte blocks.
 * getApkHash runs it over the package's source APK with SHA-1 and turns any failure into a report
 * and a null result.
 */
package com.garnenex.common.helper;

import android.content.pm.PackageInfo;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoHelper {
    private CryptoHelper() {
    }

    public static String generateFileHash(File file, String algorithm) throws IOException,
            NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        BufferedInputStream inStream = new BufferedInputStream(new FileInputStream(file));
        try {
            final int blockSize = 1024;
            byte[] buffer = new byte[blockSize];
            int readCount = inStream.read(buffer, 0, blockSize);
            // read returns -1 only at end of stream, so the loop stops there; a zero-byte read
            // adds nothing to the digest.
            while (readCount >= 0) {
                digest.update(buffer, 0, readCount);
                readCount = inStream.read(buffer, 0, blockSize);
            }

        } finally {
            inStream.close();
        }
        // Hex is padded to two characters per digest byte, whatever the digest length.
        return toHex(digest.digest());
    }


    public static String generateStringHash(String data, String algorithm) throws
            HashGenerationException {
        try {
            // getBytes() uses the platform default charset, so the same text hashes differently
            // wherever that charset differs.
            return toHex(MessageDigest.getInstance(algorithm).digest(data.getBytes()));

        } catch (NoSuchAlgorithmException e) {
            throw new HashGenerationException(e);
        }
    }


    public static String getApkHash(PackageInfo pi) {
        String apkPath = pi.applicationInfo.sourceDir;
        try {
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                return CryptoHelper.generateFileHash(apkFile, "SHA-1");
            }
        } catch (Exception e) {
            BugTracker.report("Failed to hash package " + pi.packageName + " at " + apkPath, e);
        }
        // Also null when the APK file is missing, and that case is not reported.
        return null;
    }

    private static String toHex(byte[] array) {
        // Signum 1 reads the bytes as unsigned, and toString(16) drops leading zeros: bytes 00 0F
        // give "f", which is padded to "000f".
        BigInteger hex = new BigInteger(1, array);
        String val = hex.toString(16);
        return StringUtils.padLeft(val, array.length * 2, '0');
    }


    public static class HashGenerationException extends Exception {
        HashGenerationException(Throwable e) {
            super(e);
        }
    }
}
