/*
 * Names a device setting the user has not been using; BLUETOOTH is the only value.
 */
package com.garnenex.contextualtips.data.model;

/**
 * Contextual Tip for an unused device setting.
 */
public enum UnusedSetting implements ContextualTip {

    BLUETOOTH

}
