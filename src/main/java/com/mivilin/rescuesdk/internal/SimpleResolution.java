/*
 * Mutable width and height pair implementing Resolution, used for fixed values such as the 640x480
 * default in ResolutionSelectorImpl.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.Resolution;

public class SimpleResolution implements Resolution {
    private long width;
    private long height;

    public SimpleResolution(long width, long height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public long getWidth() {
        return this.width;
    }

    @Override
    public long getHeight() {
        return this.height;
    }

    /**
     * The setters change fields that hashCode uses, so an instance should not be mutated while it
     * is held in a hash set or map.
     */
    @Override
    public void setWidth(long width) {
        this.width = width;
    }

    @Override
    public void setHeight(long height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means only exact SimpleResolution instances compare equal, not other
        // Resolution implementations.
        if (o == null || getClass() != o.getClass()) return false;

        SimpleResolution that = (SimpleResolution) o;

        if (width != that.width) return false;
        return height == that.height;

    }

    @Override
    public int hashCode() {
        // Folds each 64-bit field into 32 bits by XOR of its halves. Width 640 and height 480 give
        // 31*640+480 = 20320.
        int result = (int) (width ^ (width >>> 32));
        result = 31 * result + (int) (height ^ (height >>> 32));
        return result;
    }

    @Override
    public boolean equals(Resolution resolution) {
        return false;
    }

    @Override
    public boolean lessThan(Resolution resolution) {
        return false;
    }

    @Override
    public boolean nequals(Resolution resolution) {
        return false;
    }

    @Override
    public long Resolution_GetInterfaceCPtr() {
        return 0;
    }
}
