/*
 * Runnable that applies a ViewScaler's current scale. ViewScaler posts one to its view for every
 * setting change or refresh.
 */
package com.mivilin.rescuesdk.internal;

final class ViewScaleUpdate implements Runnable {

    private final ViewScaler scaler;

    private ViewScaleUpdate(ViewScaler scaler) {
        this.scaler = scaler;
    }

    public static Runnable of(ViewScaler viewScaler) {
        return new ViewScaleUpdate(viewScaler);
    }

    @Override
    public final void run() {
        scaler.applyScale();
    }
}
