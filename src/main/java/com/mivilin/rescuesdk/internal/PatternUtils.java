package com.mivilin.rescuesdk.internal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex helpers.
 */
public class PatternUtils {

    /**
     * Finds a match in a given string with its matching sequences. If it has no match, it
     * will be null.
     * @param pattern the pattern
     * @param s the string to find in
     * @return Matcher if it has a match, null otherwise
     */
    public static Matcher findMatch(Pattern pattern, String s) {
        // Uses find, so the pattern may match anywhere in s, not the whole string.
        Matcher matcher = pattern.matcher(s);
        if (matcher.find()) {
            return matcher;
        }
        return null;
    }
}
