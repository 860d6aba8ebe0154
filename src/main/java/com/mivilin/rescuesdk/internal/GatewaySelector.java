package com.mivilin.rescuesdk.internal;

import java.util.List;

/**
 * Picks one gateway from a list. Throws when none can be chosen.
 */
public interface GatewaySelector {

    public Gateway select(List<Gateway> gateways) throws ImageCancelException;
}
