/*
 * Terms display setting that Gson reads from the strings "0", "1" and "2"; for example "1" maps to
 * ONCE.
 */
package com.mivilin.rescuesdk.internal;

import com.google.gson.annotations.SerializedName;

public enum TermsDisplayMode {
    @SerializedName("0")
    NEVER,
    @SerializedName("1")
    ONCE,
    @SerializedName("2")
    ALWAYS
}
