package com.garvimex.diagnostic.appusage.source;

import com.garvimex.diagnostic.data.proxy.BatteryUser;

/**
 * Filters the valid {@link BatteryUser}
 */
public interface BatteryUserFilter {
    /**
     * Is it a valid battery stat?
     * @param user the user to test
     * @return false if the user should be ignored
     */
    boolean matches(BatteryUser user);
}
