/*
 * Declares a lookup of the network operator name, returned as a Maybe.
 */
package com.garvimex.base.device;

import com.garnenex.common.util.Maybe;

public interface OperatorNameProvider {
    Maybe<String> getOperatorName();
}
