// Stand-in for Google Play services (com.google.android.gms.common.annotation.KeepForSdk), which no registry
// here serves under the names this code uses: marks what the SDK keeps; no effect.
package com.google.android.gms.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface KeepForSdk {
}
