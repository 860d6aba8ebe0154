/*
 * Picks the Uid proxy subclass for the running Android release, checking the newest API level
 * first.
 */
package com.garvimex.diagnostic.data.proxy.uid;

import android.content.Context;
import android.os.Build;

public class UidProxyFactory {

    private UidProxyFactory() {}

    public static UidProxy create(Context applicationContext) throws ClassNotFoundException, NoSuchMethodException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 up, only a release string of exactly 6.0 or 6.0.0 gets
            // MarshmallowUidProxy. Any other, such as 6.0.1 or 7.0, gets MarshmallowMR1UidProxy.
            if(Build.VERSION.RELEASE.equals("6.0.0") ||
                    Build.VERSION.RELEASE.equals("6.0")) {
                return new MarshmallowUidProxy(applicationContext);
            } else {
                return new MarshmallowMR1UidProxy(applicationContext);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new LollipopUidProxy(applicationContext);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new KitKatUidProxy(applicationContext);
        } else {
            // Below KitKat, the base UidProxy with its direct TCP, audio and video methods is
            // used.
            return new UidProxy(applicationContext);
        }
    }
}
