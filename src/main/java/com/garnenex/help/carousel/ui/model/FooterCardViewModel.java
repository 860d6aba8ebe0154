/*
 * Footer carousel card of type 3; it has no state, so every instance equals every other and shares
 * the class hash.
 */
package com.garnenex.help.carousel.ui.model;

/**
 * The Footer view model
 */
public final class FooterCardViewModel implements HelpCarouselCardViewModel {
    @Override
    @Type
    public int getType() {
        return 3;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof FooterCardViewModel;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
