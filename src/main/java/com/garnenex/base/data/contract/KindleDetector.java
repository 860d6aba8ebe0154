/*
 * Detects Kindle devices by checking, case-insensitively under US locale rules, whether the build
 * brand contains "kindle".
 */
package com.garnenex.base.data.contract;

import com.garnenex.common.provider.BuildProvider;

import java.util.Locale;

public final class KindleDetector {

    private BuildProvider buildProvider = BuildProvider.Factory.create();

    public final boolean isKindle() {
        String brand = buildProvider.getBrand();
        return brand.toLowerCase(Locale.US).contains("kindle");
    }
}
