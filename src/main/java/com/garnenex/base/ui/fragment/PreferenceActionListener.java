/*
 * Declares a two-method callback for a primary and a secondary action.
 */
package com.garnenex.base.ui.fragment;

public interface PreferenceActionListener {
    void onPrimaryAction();
    void onSecondaryAction();
}
