/*
 * Singleton raw Comparator that orders resolutions by width, then by height, ascending.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.Resolution;

import java.util.Comparator;

final class ResolutionComparator implements Comparator {
    private static final ResolutionComparator instance = new ResolutionComparator();
    private ResolutionComparator(){}

    public static java.util.Comparator getInstance() {
        return instance;
    }

    @Override
    public final int compare(Object val1, Object val2) {
        Resolution first = (Resolution) val1;
        Resolution second = (Resolution) val2;

        long argWidth = first.getWidth();
        long argHeight = first.getHeight();
        long resWidth = second.getWidth();
        long resHeight = second.getHeight();

        if (argWidth == resWidth) {
            if (argHeight == resHeight) {
                return 0;
            } else {
                return argHeight < resHeight ? -1 : 1;
            }
        } else {
            return argWidth < resWidth ? -1 : 1;
        }
    }
}
