package com.mivilin.rescuesdk.internal;

/**
 * The camera's flashlight: turned on and off through the media session, reporting each change to
 * the listener.
 */
public interface FlashlightHandler {

    void turnOn();

    void turnOff();

    boolean isOn();

    void setListener(ControlCommands listener);
}
