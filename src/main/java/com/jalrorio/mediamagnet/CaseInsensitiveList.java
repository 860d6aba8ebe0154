/*
 * Keeps strings in an ArrayList but matches them ignoring letter case; both lookups cast the
 * argument to String, so null or a non-String argument throws.
 */
package com.jalrorio.mediamagnet;

import java.util.ArrayList;

public class CaseInsensitiveList extends ArrayList<String> {
    @Override
    public boolean contains(Object obj) {
        String otherString = (String)obj;
        for (String stringInList : this) {
            if (otherString.equalsIgnoreCase(stringInList)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Gives the index of the first case-insensitive match, e.g. "a" in ["b","A"] gives 1, or -1
     * when none matches.
     */
    public int indexOfIgnoreCase(Object obj) {
        String otherString = (String)obj;
        for (int i = 0; i  < this.size(); i++) {
            if (otherString.equalsIgnoreCase(this.get(i))) {
                return i;
            }
        }
        return -1;
    }
}
