/*
 * Returns a new ValueAnimatorFadeController, bound to the given target, on each call.
 */
package com.mivilin.rescuesdk.internal;

public class FadeControllerFactoryImpl implements FadeControllerFactory {

    @Override
    public FadeController create(ZoomController target) {
        return new ValueAnimatorFadeController(target);
    }
}
