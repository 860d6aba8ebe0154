/*
 * Contract for getting the escalation section as a single result object.
 */
package com.garnenex.home.help.provider;

import com.garnenex.home.help.provider.result.EscalationSection;

public interface EscalationProvider {
    EscalationSection getEscalation();
}
