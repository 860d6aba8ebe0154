/*
 * Supplies the display title for a given home section.
 */
package com.garnenex.tmobile.home.ui.title;

import com.garnenex.home.section.HomeSection;

public interface TitleProvider {
    String getTitle(HomeSection section);
}
