/*
 * Immutable pair of the visible navigation sections and the active one, which can only be built
 * when the active section is in the list.
 */
package com.garnenex.tmobile.home.ui.state;

import com.garnenex.home.section.HomeSection;

import java.util.List;

public final class NavigationState {
    public final List<HomeSection> items;
    public final HomeSection activeItem;

    public NavigationState(List<HomeSection> items, HomeSection activeItem) {
        // Rejects an active item that is absent from the list, e.g. items [HELP, POLICY] with
        // active OVERFLOW throws IllegalArgumentException; an empty list therefore always throws.
        if (items.contains(activeItem)) {
            this.items = items;
            this.activeItem = activeItem;
        } else {
            throw new IllegalArgumentException("Active navigation item not in list");
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof NavigationState) {
            final NavigationState that = (NavigationState) other;
            // Identity is enough for enum constants; items use List.equals, so the same sections
            // in another order are unequal.
            return this.items.equals(that.items) && this.activeItem == that.activeItem;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return 31 * items.hashCode() + activeItem.hashCode();
    }
}
