package com.garvimex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.garnenex.common.util.Callback;
import com.garvimex.tools.data.SpeedTestOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A callback gets the connection state when added and again on each connectivity broadcast. */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnectivityServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final List<SpeedTestOptions> states = new ArrayList<>();
    private final Callback<SpeedTestOptions> callback = new Callback<SpeedTestOptions>() {
        @Override
        protected void onComplete(SpeedTestOptions value) {
            states.add(value);
        }
    };

    @Test
    public void reportsTheConnectionAndItsChanges() {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkOperatorName("Carrier");
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));

        NetworkConnectivityService.addCallback(context, callback);

        assertEquals(1, states.size());
        assertTrue(states.get(0).verbose);
        assertFalse(states.get(0).enabled);
        assertEquals("Carrier", states.get(0).label);

        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, states.size());
        assertFalse(states.get(1).verbose);
        assertEquals("", states.get(1).label);

        NetworkConnectivityService.removeCallback(context, callback);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, states.size());
    }
}
