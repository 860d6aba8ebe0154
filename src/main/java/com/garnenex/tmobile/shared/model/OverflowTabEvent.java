package com.garnenex.tmobile.shared.model;

/**
 * What a home tab is told each time the selected section changes: whether it is the one shown.
 * Tab states that carry more (policy, claim) extend it, and compare and hash this flag through
 * super.
 */
public class OverflowTabEvent {

    public final boolean visible;

    public OverflowTabEvent(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof OverflowTabEvent && visible == ((OverflowTabEvent) o).visible;
    }

    @Override
    public int hashCode() {
        return visible ? 1 : 0;
    }
}
