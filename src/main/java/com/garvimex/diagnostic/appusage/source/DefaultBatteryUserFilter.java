/*
 * Accepts a battery user only when it has a non-blank default package name, an APP drain type and
 * positive power, so a whitespace-only name or zero power is rejected.
 */
package com.garvimex.diagnostic.appusage.source;

import com.garvimex.diagnostic.data.proxy.BatteryUser;

/**
 * Default filter class for {@link BatteryUser}.
 */
public final class DefaultBatteryUserFilter implements BatteryUserFilter {
    @Override
    public boolean matches(BatteryUser user) {
        return user.getDefaultPackageName() != null &&
                !user.getDefaultPackageName().trim().isEmpty() &&
                user.getDrainType() == BatteryUser.DrainType.APP &&
                user.getPower() > 0;
    }
}
