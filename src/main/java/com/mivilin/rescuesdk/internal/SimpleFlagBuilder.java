/*
 * One-way flag builder: markSet sets the flag, which isSet then reports true.
 */
package com.mivilin.rescuesdk.internal;

public class SimpleFlagBuilder implements FlagBuilder {

    private boolean flagSet;

    @Override
    public FlagBuilder markSet() {
        flagSet = true;
        return this;
    }

    public boolean isSet() {
        return flagSet;
    }
}
