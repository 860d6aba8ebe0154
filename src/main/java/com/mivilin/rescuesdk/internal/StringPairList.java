package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;

/**
 * Ordered list of key/value string pairs; keys may repeat and insertion order is kept.
 */
public class StringPairList {

    public static class StringPair {

        public final String key, value;

        public StringPair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    final ArrayList<StringPair> pairs = new ArrayList<StringPair>();

    public StringPairList() {
    }

    /**
     * Parses newline-separated "key@value" lines; blank lines and lines without '@' are skipped.
     */
    public StringPairList(String s) {
        String[] lines = s.split("\\n");
        for (int i = 0; i < lines.length; i++) {
            parseLine(lines[i]);
        }
    }

    public void parseLine(String line) {
        if (line != null && line.trim().length() > 0 ) {
            // Splits at the first '@', so a value may itself contain '@'; "a@b@c" gives key "a",
            // value "b@c".
            int at = line.indexOf("@");
            if (at != -1) {
                String key = line.substring(0, at);
                String value = line.substring(at + 1);
                add(key, value);
            }
        }
    }

    public void add(String key, String value) {
        this.pairs.add(new StringPair(key, value));
    }

    /**
     * Returns the value of the first pair whose key matches, or null when none does.
     */
    public String lookup(String key) {
        for (StringPair pair : this.pairs) {
            if (pair.key.contentEquals(key)) {
                return pair.value;
            }
        }

        return null;
    }

    public StringPair getPair(int index) {
        return this.pairs.get(index);
    }

    public int size() {
        return this.pairs.size();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("{ ");
        for (StringPair pair : this.pairs) {
            b.append(pair.key);
            b.append(" => ");
            b.append(pair.value);
            b.append(", ");
        }
        b.append("}");
        return b.toString();
    }

}
