/*
 * Carousel cards share this contract: an integer type tag marked by the source-only Type
 * annotation.
 */
package com.garnenex.help.carousel.ui.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The Card View Model interface
 */

public interface HelpCarouselCardViewModel {
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

    @Type
    int getType();
}
