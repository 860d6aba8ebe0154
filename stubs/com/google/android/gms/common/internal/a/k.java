// Stand-in for Google Play services' common-service callbacks (obfuscated name com.google.android.gms.common.internal.a.k),
// which no registry here serves: what the service answers through.
package com.google.android.gms.common.internal.a;

import android.os.IInterface;

public interface k extends IInterface {
}
