package com.garnenex.common.util;

import android.text.Html;
import android.text.Spanned;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class StringUtils {

    private StringUtils() {}

    public static boolean isEmpty(String value) {
        // Whitespace-only strings count as empty, so "  " is treated like null.
        return (value == null || value.trim().length() == 0);
    }

    public static boolean notEmpty(String value) {
        return (value != null && value.trim().length() > 0);
    }

    /**
     * Remove characters of type {@link Character#OTHER_SYMBOL} and trim the result.
     */
    public static String sanitize(String s) {
        // Checks single chars, so symbols outside the Basic Multilingual Plane arrive as surrogate
        // pairs and are kept.
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.getType(c) != Character.OTHER_SYMBOL) { sb.append(c); }
        }
        return sb.toString().trim();
    }

    /**
     * Generate a string filled with random characters of the length specified.
     *
     * @param length must be between 8 and 63 with this logic
     */
    public static String generateRandomString(int length) {
        // Out-of-range lengths throw instead of clamping.
        if (length < 8 || length > 63) { throw new IllegalArgumentException("Requested length must be between 8 and 63 chars"); }

        // SecureRandom is a cryptographic generator.
        final Random r = new SecureRandom();

        byte[] bytes = new byte[length];
        char c;

        for (int i = 0; i < length; i++) {
            // Printable ASCII range 32..126.
            c = (char) (32 + r.nextInt(127 - 32));
            // Every char is below 127, so the one-byte cast loses nothing and the string decodes
            // back to the same characters.
            bytes[i] = (byte) c;
        }
        return new String(bytes);
    }

    /**
     * Pad, pre-pending <code>padChar</code> characters to the left.
     */
    public static String padLeft(String value, int width, char padChar) {
        StringBuilder buf = new StringBuilder();
        // A null value or non-positive width yields "", not the value; a value longer than width
        // is returned unchanged.
        if (value != null && width > 0) {
            int len = value.length();
            int numPadChars = width - len;

            if (numPadChars > 0) {
                for (int i = 0; i < numPadChars; i++) {
                    buf.insert(0, padChar);
                }
            }
            buf.append(value);
        }
        return buf.toString();
    }

    /**
     * Convert <code>value</code> to a boolean, if possible.
     *
     * @param value should be "true", "1", "false" or "0"
     *
     * @param defValue value to return if it the value cannot be interpreted as a boolean
     *
     * @return boolean
     */
    public static boolean parseBoolean(String value, boolean defValue) {

        if (isEmpty(value)) { return defValue; }

        // Whitespace is ignored, so " 1 " gives true; "yes" or "2" gives defValue.
        value = value.trim();
        if (value.equalsIgnoreCase("true") || value.equals("1")) { return true; }
        if (value.equalsIgnoreCase("false") || value.equals("0")) { return false; }
        return defValue;
    }

    /**
     * Convert to a long, if possible.
     *
     * @param value the string to convert
     *
     * @return a long value
     */
    public static long parseLong(String value, long defValue) {
        if (isEmpty(value)) { return defValue; }
        try {
            // Overflowing or non-numeric input returns defValue rather than throwing.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Determine if <code>email</code> string is a company address.
     *
     * @param email the email address
     *
     * @return true || false
     */
    public static boolean isMdEmail(String email) {
        // Case-sensitive suffix check; a null email throws NullPointerException.
        return email.endsWith("@vendor.example");
    }

    /**
     * Format collection into string, separated by marker.
     *
     * @param src the collection to format
     *
     * @param marker string delimiter
     */
    public static String intercalate(char marker, Collection src) {
        StringBuilder buf = new StringBuilder();
        // An empty collection gives ""; elements are appended via their string form, so null
        // appears as "null".
        Iterator i = src.iterator();
        while (i.hasNext()) {
            buf.append(i.next());
            if (i.hasNext()) { buf.append(marker); }
        }
        return buf.toString();
    }

    /**
     * Find the best match within <code>choices</code> for <code>value</code>.
     */
    public static String bestMatch(String value, Collection choices) {

        // Only scores above 0 replace the best, so choices that score 0 are never picked in this
        // pass.
        float highestSimilarity = 0f, similarity = 0f;

        // Score all choices for best match to value.
        String normalizedValue = value.trim().toLowerCase(Locale.getDefault());
        String bestMatch = null;

        for (Object o : choices) {
            similarity = similarity(normalizedValue, o.toString().trim().toLowerCase(Locale.getDefault()));
            // Perfect match!
            if (Float.floatToRawIntBits(similarity) == Float.floatToRawIntBits(1f)) { return o.toString(); }

            if (similarity > highestSimilarity) {
                bestMatch = o.toString();
                highestSimilarity = similarity;
            }
        }
        // The first pass scores choices as the pattern within value; the second reverses roles
        // when nothing matched.
        if (bestMatch != null) { return bestMatch; }

        highestSimilarity = 0f;
        // Score value against all choices.
        for (Object o : choices) {
            similarity = similarity(o.toString().trim().toLowerCase(Locale.getDefault()), normalizedValue);
            if (similarity > highestSimilarity) {
                bestMatch = o.toString();
                highestSimilarity = similarity;
            }
        }
        // Null when no choice matches either way or choices is empty.
        return bestMatch;
    }

    /**
     * Compute a similarity score of <code>key</code> within string <code>src</code>, based on the
     * longest span of <code>src</code> that contains <code>key</code> as a subsequence.
     *
     * @param key the match term
     *
     * @param src the string to search for the best match with <code>key</code>.
     *
     * @return 1 for equal strings, 0 for no match or empty input, otherwise a score
     */
    private static float similarity(String key, String src) {
        // Empty input scores 0, so a blank value never matches anything.
        if (key.length() == 0 || src.length() == 0) { return 0f; }

        if (src.equals(key)) { return 1f; }

        // Perform the similarity search
        final int len = maxSubsequenceMatch(src, key);
        if (len == 0) { return 0f; }

        // Score is key length over span length, divided by src length. Key "ab" in src "axb": span
        // 3, so (2/3)/3 ≈ 0.22. Scores fall below 1 whenever src is longer than the key.
        return ((float) key.length() / len) / src.length();
    }

    /**
     * Find longest occurrence of <key> in<tt>src</tt> . A simple, fast and fuzzy subsequence search; it works
     * by finding the first char of <code>key</code> within <code>src</code>. For each occurrence of that
     * char, it will try to find the rest of <code>key</code> somewhere in the rest of <code>src</code>.
     * Returns a positive number if a match is found otherwise zero.
     *
     * @see #similarity
     *
     * @param src the string to search within
     *
     * @param key the key to match
     *
     * @return the length of the longest matching span within <code>src</code>, or 0
     */
    private static int maxSubsequenceMatch(String src, String key) {
        // Caller guarantees key is non-empty; similarity() returns earlier for empty strings.
        final char c = key.charAt(0);
        final char[] s = key.substring(1).toCharArray();
        return findHead(src, c, s);
    }

    /**
     * Find each occurrence of <code>c</code> in <tt>src</tt> and search for occurrence of tail string in remainder of
     * src, returning longest span of occurrence or 0 if no match found.
     */
    private static int findHead(String src, char c, char[] s) {

        int idx;
        // Head of match is first char in key.
        int max = 0;
        List results = new ArrayList();

        // Find all occurences of the first char of pattern in src.
        for (Integer i : indicesOf(src, c)) {
            idx = i;
            idx = findSubsequenceEnd(src, s, idx);
            // Span from the head position to the last matched char, inclusive; a failed tail adds
            // nothing.
            if (idx >= 0) { results.add((idx - i) + 1); }
        }

        // Examine all subsequence match spans and find longest.
        if (results.size() > 0) {
            // Keeps the longest span; with the greedy tail search, later heads give equal or
            // shorter spans.
            for (Integer i : (List<Integer>) results) {
                if (i > max) { max = i; }
            }
        }
        return max;
    }

    /**
     * Find and return collection of indices where <code>c</code> is located in <code>src</code>.
     */
    private static List<Integer> indicesOf(String src, char c) {
        final List<Integer> result = new ArrayList<Integer>();
        // Find first occurrence of char to match.
        int idx = src.indexOf(c);

        // Determine if we found the first character of <key>.
        while (idx >= 0) {
            result.add(idx);
            // Advance past the found position so indexOf does not return the same index forever.
            ++idx;
            idx = src.indexOf(c, idx);
        }
        return result;
    }

    /**
     * Find end of non-linear subsequence occurrence.
     *
     * @param src the string to search within
     *
     * @param key the characters to find in order
     *
     * @param idx index within <code>src</code> after which the search starts
     *
     * @return the index in <code>src</code> of the last matched char, or -1 if not found
     */
    private static int findSubsequenceEnd(String src, char[] key, int idx) {
        for (char c : key) {
            // Each key char must appear strictly after the previous match, keeping order; gaps are
            // allowed. An empty key returns idx, a span of 1.
            ++idx;
            idx = src.indexOf(c, idx);
            if (idx < 0) { return -1; }
        }

        return idx;
    }

    /**
     * Locale friendly version of {@link String#toUpperCase()}.
     */
    public static String toUpper(String value) {
        return value.toUpperCase(Locale.getDefault());
    }

    /**
     * Locale friendly version of {@link String#toLowerCase()}.
     */
    public static String toLower(String value) {
        return value.toLowerCase(Locale.getDefault());
    }

    /**
     * Locale friendly version of {@link String#format(String,Object[])}.
     */
    public static String format(String format, long value) {
        return String.format(Locale.getDefault(), format, Long.valueOf(value));
    }

    /**
     * Locale friendly version of {@link String#format(String,Object[])}.
     */
    public static String format(String format, double value) {
        return String.format(Locale.getDefault(), format, Double.valueOf(value));
    }

    /**
     * Locale friendly version of {@link String#format(String,Object[])}.
     */
    public static String format(String format, int value0, int value1) {
        return String.format(Locale.getDefault(), format, Integer.valueOf(value0), Integer.valueOf(value1));
    }

    /**
     * Null-safe and locale friendly version of {@link String#toLowerCase}.
     */
    public static String convertToLowerCaseString(String value) {
        // null becomes "" before lowering, so this never throws on null input.
        return convertNullToString(value).toLowerCase(Locale.getDefault());
    }

    /**
     * Converts a text string to HTML, makes the first line of text bold, and returns
     * the result as a Spanned object.
     *
     * @param title text with no HTML tagging that will be made bold and put at the top
     * of the output, must not be null
     *
     * @param body text with no HTML tagging, must not be null
     *
     * @return a Spanned object
     */
    public static Spanned boldFirstLine(String title, String body) {
        // Title and body go in unescaped, so any < or & in them is read as markup.
        return Html.fromHtml("<b>" + title + "</b><br/>" + body);
    }

    /**
     * Return the number of occurrences of <tt>ch</tt> in <tt>s</tt>.
     */
    public static int getOccurrences(String s, char ch) {
        int sum = 0;

        for (int i = 0; i < s.length(); ++i) {
            if (s.charAt(i) == ch) { ++sum; }
        }

        return sum;
    }

    /**
     * Returns empty string if string is null. Returns the string otherwise.
     *
     * @param s The string to be converted
     *
     * @return string
     */
    public static String convertNullToString(String s) {
        // Only null is replaced; empty or blank strings come back as they are.
        return s == null ? "" : s;
    }

}
