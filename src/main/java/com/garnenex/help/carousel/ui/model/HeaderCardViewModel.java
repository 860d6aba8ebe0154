/*
 * Header carousel card of type 1; it is stateless, so all instances are equal and share the class
 * hash code.
 */
package com.garnenex.help.carousel.ui.model;

/**
 * The Header view model
 */

public final class HeaderCardViewModel implements HelpCarouselCardViewModel {
    @Override
    @Type
    public int getType() {
        return 1;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof HeaderCardViewModel;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
