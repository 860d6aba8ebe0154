/*
 * Options message with the fixed flags 9, so serialize yields "OPTIONS:9\n" through
 * OptionsMessage's non-zero branch.
 */
package com.mivilin.rescuesdk.internal;

public class DefaultOptionsMessage extends OptionsMessage {

    private static final int OPTION_ONE = 1;
    private static final int OPTION_EIGHT = 8;
    private static final int OPTION_NINE = 9;

    public DefaultOptionsMessage() {
        super(OPTION_NINE);
    }
}
