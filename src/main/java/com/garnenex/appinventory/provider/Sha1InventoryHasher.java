/*
 * Combines package hash strings into one SHA-1 hex digest. The strings are copied into a list and
 * sorted, so set iteration order cannot change the result, then fed to the digest in turn.
 */
package com.garnenex.appinventory.provider;

import com.garnenex.base.util.CrashReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public final class Sha1InventoryHasher implements InventoryHasher {

    private static final Comparator<String> signatureOrder = new SignatureComparator();

    @Override
    public String computeHash(Set<String> packageHashes) {
        List<String> packageHashList = new ArrayList<>(packageHashes.size());
        packageHashList.addAll(packageHashes);
        Collections.sort(packageHashList, signatureOrder);

        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            for (String sig : packageHashList) {
                // Strings are joined in sorted order with no separator between them.
                sha1.update(sig.getBytes());
            }

            StringBuilder hashString = new StringBuilder();
            for (byte hashByte : sha1.digest()) {
                // Each digest byte becomes two uppercase hex digits, giving 40 characters for
                // SHA-1. %02X prints a negative byte as unsigned, so -1 becomes FF.
                hashString.append(String.format("%02X", hashByte));
            }

            return hashString.toString();
        } catch (NoSuchAlgorithmException e) {
            CrashReporter.getInstance().logError("Could not create SHA1 hash", e);
            // When SHA1 is unavailable, the failure is logged and an empty string is returned
            // instead of a digest.
            return "";
        }
    }

    private static class SignatureComparator implements Comparator<String> {

        @Override
        public int compare(String sig1, String sig2) {
            try {
                // Compares char by char over sig1's length and returns 0 when no position differs.
                // For example, "AB" vs "AC" gives -1 at index 1.
                for (int i = 0; i < sig1.length(); i++) {
                    char a = sig1.charAt(i);
                    char b = sig2.charAt(i);
                    if (a < b) {
                        return -1;
                    } else if (a > b) {
                        return 1;
                    }
                }
            } catch (NullPointerException e) {
                CrashReporter.getInstance()
                        .logError(String.format("sig1=%s,sig2=%s", sig1, sig2), e);
            }

            return 0;
        }
    }

}
