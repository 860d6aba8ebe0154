/*
 * Carousel card of type 2 whose equality and hash depend only on the expanded flag, so two error
 * cards with the same flag compare equal.
 */
package com.garnenex.help.carousel.ui.model;

/**
 * Error View Model
 */
public final class CarouselErrorCard implements HelpCarouselCardViewModel {

    public final boolean expanded;

    public CarouselErrorCard(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    @Type
    public int getType() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o instanceof CarouselErrorCard) {
            CarouselErrorCard other = (CarouselErrorCard) o;
            return expanded == other.expanded;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hash is 1 or 0, which matches equals since it compares only expanded.
        return expanded ? 1 : 0;
    }
}
