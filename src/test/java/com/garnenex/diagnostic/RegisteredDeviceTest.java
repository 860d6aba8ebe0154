package com.garnenex.diagnostic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.diagnostic.alerts.AlertCache;
import com.garvimex.GarviMexApi;
import com.garvimex.GarviMexApiImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A registered device with the device SDK started, as the registration flows leave it, in a fresh
 * process: the stores and the SDK are started anew and the earlier ones given back after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RegisteredDeviceTest {

    private static final Class<?>[] SINGLETONS = {CoreDatabase.class, CoreMetadata.class, GarviMexBootstrap.class, GarviMexApi.class, AlertCache.class};
    protected final Context app = RuntimeEnvironment.getApplication();
    private final Object[] saved = new Object[SINGLETONS.length + 1];

    @Before
    public void registeredDevice() {
        for (int i = 0; i < SINGLETONS.length; i++) {
            saved[i] = ReflectionHelpers.getStaticField(SINGLETONS[i], "instance");
            ReflectionHelpers.setStaticField(SINGLETONS[i], "instance", null);
        }
        saved[SINGLETONS.length] = ReflectionHelpers.getStaticField(GarviMexApiImpl.class, "initialized");
        ReflectionHelpers.setStaticField(GarviMexApiImpl.class, "initialized", false);
        CoreMetadata metadata = CoreMetadata.getInstance(app);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        metadata.setTenantId(4);
        metadata.setUserId("4");
        GarviMexBootstrap.getInstance().init(app);
    }

    @After
    public void restore() {
        for (int i = 0; i < SINGLETONS.length; i++) {
            ReflectionHelpers.setStaticField(SINGLETONS[i], "instance", saved[i]);
        }
        ReflectionHelpers.setStaticField(GarviMexApiImpl.class, "initialized", saved[SINGLETONS.length]);
    }

    protected static String text(View view) {
        StringBuilder shown = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                shown.append('[').append(((TextView) view).getText()).append(']');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                shown.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown.toString();
    }

}
