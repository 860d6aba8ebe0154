package com.garnenex.alert.event;

import com.garvimex.alerts.Alert;

import java.util.List;

/**
 * Alert details as analytics properties.
 */
public final class AlertExtras {
    private AlertExtras() {
    }

    /**
     * @return the alert codes, in the order of the list
     */
    public static String[] toArray(List<Alert> alerts) {
        String[] codes = new String[alerts.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = alerts.get(i).getCode().toString();
        }
        return codes;
    }
}
