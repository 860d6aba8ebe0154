/*
 * A single-method contract for reporting an aspect ratio as a float whenever it is asked.
 */
package com.mivilin.rescuesdk.internal;

public interface AspectRatioProvider {
    float getAspectRatio();
}
