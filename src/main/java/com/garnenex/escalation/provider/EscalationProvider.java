/*
 * Contract for reading the current escalation contact and for discarding any cached copy of it.
 */
package com.garnenex.escalation.provider;

import com.garnenex.escalation.model.EscalationInfo;

public interface EscalationProvider {
    EscalationInfo getInfo();
    void clear();
}
