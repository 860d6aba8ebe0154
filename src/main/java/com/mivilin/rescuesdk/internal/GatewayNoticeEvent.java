package com.mivilin.rescuesdk.internal;

/**
 * Gateway event with no data.
 */
public class GatewayNoticeEvent extends GatewayBaseEvent {

    public GatewayNoticeEvent() {
    }

}
