/*
 * Supplies the ViewScaler that controls a view's stream scaling.
 */
package com.mivilin.rescuesdk.internal;

public interface ViewScalerProvider {
    ViewScaler getScaler();
}
