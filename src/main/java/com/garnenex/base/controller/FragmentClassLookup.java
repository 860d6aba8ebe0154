/*
 * Supplies ClassLookupBase with a fixed list of four fragment classes, so findByName can resolve a
 * fragment from a name string.
 */
package com.garnenex.base.controller;

import android.support.v4.app.Fragment;

import com.garnenex.dev.ProgressButtonTest;
import com.garnenex.dm.ui.fragment.LostDeviceProtectionFragment;
import com.garnenex.dm.ui.fragment.MapLostDeviceProtectionFragment;
import com.garnenex.tabbedmore.ui.fragment.DataForecastSetupFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment class look up.
 *
 */
public final class FragmentClassLookup extends ClassLookupBase<Fragment> {

    /**
     * Built once per class load from an anonymous ArrayList subclass, then wrapped as unmodifiable
     * so callers cannot change the list that getClasses returns.
     */
    private static final List<Class<? extends Fragment>> fragmentClasses =
            Collections.unmodifiableList(new ArrayList<Class<? extends Fragment>>() {
                {
                    add(DataForecastSetupFragment.class);
                    add(LostDeviceProtectionFragment.class);
                    add(MapLostDeviceProtectionFragment.class);
                    add(ProgressButtonTest.class);
                }
            });

    @Override
    protected final List<Class<? extends Fragment>> getClasses() {
        return fragmentClasses;
    }
}
