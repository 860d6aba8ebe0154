/*
 * Creates a FadeController that drives the given ZoomController's zoom.
 */
package com.mivilin.rescuesdk.internal;

public interface FadeControllerFactory {

    FadeController create(ZoomController target);
}
