package com.garnenex.tmobile.home.di;

import com.garnenex.home.section.HomeSection;

import dagger.MapKey;

/**
 * A {@link MapKey} used for the navigation item view and presenter dependency maps.
 */
@MapKey
public @interface NavigationItemMapKey {
    /**
     * Section whose view or presenter the annotated binding supplies in the map.
     */
    HomeSection value();
}
