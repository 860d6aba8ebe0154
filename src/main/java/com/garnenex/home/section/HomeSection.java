/*
 * Lists the home screen sections that the section provider can offer and select.
 */
package com.garnenex.home.section;

public enum HomeSection {
    DIAGNOSTICS,
    HELP,
    KNOWLEDGEBASE,
    OVERFLOW,
    POLICY,
    PROTECTION,
    START_CLAIM,
    TROUBLESHOOTING
}
