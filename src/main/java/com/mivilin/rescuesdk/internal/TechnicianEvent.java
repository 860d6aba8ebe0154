/*
 * Event carrying a Technician fixed at construction; its internal package keeps
 * PublicEventForwarder from passing it on.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.session.Technician;

public class TechnicianEvent extends Event {

    private final Technician technician;

    public TechnicianEvent(Technician technician) {
        this.technician = technician;
    }

    public Technician getTechnician() {
        return technician;
    }
}
