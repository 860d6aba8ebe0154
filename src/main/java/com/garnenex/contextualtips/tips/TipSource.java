package com.garnenex.contextualtips.tips;

import com.garnenex.contextualtips.data.model.ContextualTip;

import java.util.Collection;

/**
 * A provider of candidate tips; implementations may do blocking work, as they are called off the
 * main thread.
 */
public interface TipSource {

    /**
     * Get a collection of all known contextual tips. The returned collection may be
     * empty.
     *
     * @return a collection of contextual tips from this source.
     */
    Collection<? extends ContextualTip> getTips();
}
