package com.garnenex.registration;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garvimex.GarviMexApi;
import com.garvimex.GarviMexApiImpl;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

/** A fresh install's stores and an unstarted device SDK for each test; the earlier singletons are given back after it. */
public final class FreshStores extends ExternalResource {
    private final Object[][] statics = {{CoreDatabase.class, "instance", null}, {CoreMetadata.class, "instance", null},
            {GarviMexBootstrap.class, "instance", null}, {GarviMexApi.class, "instance", null}, {GarviMexApiImpl.class, "initialized", false}};
    private final Object[] saved = new Object[statics.length];

    @Override
    protected void before() {
        for (int i = 0; i < statics.length; i++) {
            saved[i] = ReflectionHelpers.getStaticField((Class<?>) statics[i][0], (String) statics[i][1]);
            ReflectionHelpers.setStaticField((Class<?>) statics[i][0], (String) statics[i][1], statics[i][2]);
        }
    }

    @Override
    protected void after() {
        for (int i = 0; i < statics.length; i++) {
            ReflectionHelpers.setStaticField((Class<?>) statics[i][0], (String) statics[i][1], saved[i]);
        }
    }
}
