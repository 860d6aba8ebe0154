package com.garnenex.base.helper;

import com.garnenex.common.util.Maybe;

/**
 * A deep link that selects a tab of the home screen; toString names the tab's view.
 */
public interface DeepLinkTab {

    Maybe<String> getPosition();
}
