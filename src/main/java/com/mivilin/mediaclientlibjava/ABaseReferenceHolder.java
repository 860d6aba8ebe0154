/*
 * Holds a raw native reference as a long for subclasses. setReferenceToNull only sets it to zero,
 * releasing nothing, and getReference then returns zero.
 */
package com.mivilin.mediaclientlibjava;

public abstract class ABaseReferenceHolder {

    private long mReference;

    protected ABaseReferenceHolder(long ref) {
        mReference = ref;
    }

    public long getReference() {
        return mReference;
    }

    public void setReferenceToNull() {
        mReference = 0;
    }

}
