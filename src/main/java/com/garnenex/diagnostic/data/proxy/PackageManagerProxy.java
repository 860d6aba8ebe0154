/*
 * Holds a nested checked exception type and a logger tagged PackageManagerProxy.
 */
package com.garnenex.diagnostic.data.proxy;

import com.garnenex.base.helper.Logger;

public final class PackageManagerProxy {

    public static class Exception extends java.lang.Exception {
    }

    private static final Logger log = new Logger("PackageManagerProxy");
}
