package com.garnenex.base.data.model;

import java.util.ArrayList;

/**
 * The "open_hours" list of a device update: one entry per day.
 */
public class CallCenterOpenHour extends ArrayList<CallCenterTime>
{
    public CallCenterOpenHour() {
    }
}
