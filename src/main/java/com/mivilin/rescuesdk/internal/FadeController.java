/*
 * Shows or hides a fade; ValueAnimatorFadeController does it by animating zoom.
 */
package com.mivilin.rescuesdk.internal;

public interface FadeController {

    void show();

    void hide();
}
