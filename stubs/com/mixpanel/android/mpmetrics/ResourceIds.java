// Stand-in for Mixpanel's ResourceIds (com.mixpanel.android.mpmetrics; the code reaches it under an
// obfuscated name, as a class), which no registry here serves: looks up drawable resources of the app by
// name.
package com.mixpanel.android.mpmetrics;

import android.content.res.Resources;

public class ResourceIds {
    public ResourceIds() {
    }

    /** The id of the named drawable in the package's resources, or 0 when there is none. */
    int idFromName(Resources resources, String name, String packageName) {
        if (resources == null || name == null || name.isEmpty()) {
            return 0;
        }
        return resources.getIdentifier(name, "drawable", packageName);
    }
}
