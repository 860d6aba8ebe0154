/*
 * Mutable option fields; label and note start empty rather than null.
 */
package com.garvimex.tools.data;

public class SpeedTestOptions {
    public boolean enabled;
    public int sampleSize;
    public String label = "";
    public String note = "";
    public boolean verbose;

}
