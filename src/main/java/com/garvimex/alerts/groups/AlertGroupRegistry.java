package com.garvimex.alerts.groups;

import java.util.Set;

/**
 * Collects the alert groups known to the application.
 */
public interface AlertGroupRegistry {

    /**
     * @param group An AlertGroup to register.
     */
    void register(AlertGroup group);

    /**
     * @return An unmodifiable collection with all the registered groups.
     */
    Set<AlertGroup> getAllRegisteredAlertGroups();

}
