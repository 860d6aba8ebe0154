// Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves: keeps the kits it is
// started with in memory; the last start wins.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static volatile Fabric current;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        current = new Fabric(Collections.unmodifiableList(Arrays.asList(kits)));
        return current;
    }

    /** The started kit of the given type, or null when Fabric has not been started with one. */
    public static <T extends Kit> T getKit(Class<T> type) {
        Fabric fabric = current;
        if (fabric == null) {
            return null;
        }
        for (Kit kit : fabric.kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
