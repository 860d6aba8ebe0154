/*
 * Integer flag constants; the _ALT names repeat the values 0 and 1.
 */
package com.mivilin.rescuesdk.internal;

public interface Flags {
    int FLAG_ONE = 0x01;

    int FLAG_ZERO = 0;
    int FLAG_ZERO_ALT = 0x00;

    int FLAG_ONE_ALT = 0x01;

    int FLAG_TWO = 0x02;

    int FLAG_FOUR = 0x04;
}
