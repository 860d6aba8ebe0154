package com.garvimex.base.data.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.garvimex.base.data.model.WifiNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The active connection is reported with its type, and a mobile one with the operator's name. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateReaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void mobileConnectionTakesTheOperatorName() {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkOperatorName("Local Carrier");
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));

        WifiNetwork state = new NetworkStateReader(context).getNetworkState();

        assertEquals(WifiNetwork.ConnectionType.MOBILE, state.type);
        assertEquals("Local Carrier", state.name);
    }

    @Test
    public void noActiveNetworkIsNone() {
        shadowOf(connectivity).setActiveNetworkInfo(null);

        WifiNetwork state = new NetworkStateReader(context).getNetworkState();

        assertEquals(WifiNetwork.ConnectionType.NONE, state.type);
        assertNull(state.name);
    }
}
