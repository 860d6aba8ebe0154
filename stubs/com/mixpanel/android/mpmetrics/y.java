// Stand-in for a Mixpanel push helper (obfuscated name com.mixpanel.android.mpmetrics.y), which no
// registry here serves: looks up drawable resources of the app by name.
package com.mixpanel.android.mpmetrics;

import android.content.res.Resources;

public class y {
    public y() {
    }

    /** The id of the named drawable in the package's resources, or 0 when there is none. */
    int a(Resources resources, String name, String packageName) {
        if (resources == null || name == null || name.isEmpty()) {
            return 0;
        }
        return resources.getIdentifier(name, "drawable", packageName);
    }
}
