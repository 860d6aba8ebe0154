/*
 * Keeps registered alert groups in insertion order without duplicates and hands out a read-only
 * view of them.
 */
package com.garvimex.alerts.groups;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AlertGroupRegistryImpl implements AlertGroupRegistry {

    private final Set<AlertGroup> groups;

    public AlertGroupRegistryImpl() {
        // LinkedHashSet keeps registration order and, through AlertGroup.equals, ignores a second
        // group equal to one already held.
        groups = new LinkedHashSet<>();
    }

    @Override
    public void register(final AlertGroup group) {
        groups.add(group);
    }

    @Override
    public Set<AlertGroup> getAllRegisteredAlertGroups() {
        // A live view rather than a copy, so later registrations show up in sets already returned.
        return Collections.unmodifiableSet(groups);
    }

}
