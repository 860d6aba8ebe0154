/*
 * A packet channel whose send drops every message, built with a false flag and a size of one; it
 * also declares a runtime-retained Tagged injection qualifier.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

public class BaseByteHandler extends AbstractPacketChannel {
    private static final int DEFAULT_SIZE = 1;


    public BaseByteHandler() {
        super(false, DEFAULT_SIZE);
    }

    @Override
    public void send(byte[] message) {

    }

    @Retention(RetentionPolicy.RUNTIME)
    @Qualifier
    public @interface Tagged {}

}
