/*
 * Contract for reporting whether troubleshooting is enabled and for loading trending articles as a
 * section.
 */
package com.garnenex.home.help.provider;

import com.garnenex.home.help.provider.result.TroubleshootingSection;

public interface TroubleshootingProvider {
    boolean isTroubleshootingEnabled();

    TroubleshootingSection getArticles();
}
