package com.garnenex.contextualtips.data.model;

/**
 * Marker interface for contextual tips that will be displayed in UI
 */
public interface ContextualTip {
}
