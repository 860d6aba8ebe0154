package com.garnenex.connectivitytest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.garnenex.connectivitytest.listener.StatusListener;
import com.garnenex.connectivitytest.status.ConnectivityErrorType;
import com.garnenex.connectivitytest.views.ConnectivityStatusControl;
import com.garvimex.uscellular.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The speed test's network picker: a failed network says what failed and offers the way out. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityStatusControlTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Context context = new ContextThemeWrapper(activity, R.style.AppTheme);

    private final List<String> picked = new ArrayList<>();

    private ConnectivityStatusControl control() {
        ConnectivityStatusControl control = new ConnectivityStatusControl(context);
        control.setStatusListener(new StatusListener() {
            public void onWifiSelected() {
                picked.add("wifi");
            }

            public void onCellularSelected() {
                picked.add("cellular");
            }
        });
        return control;
    }

    @Test
    public void errorsSayWhatFailedAndOfferTheWayOut() {
        ConnectivityStatusControl control = control();

        control.showError(ConnectivityErrorType.SERVER_FAILED);
        assertEquals(View.VISIBLE, control.findViewById(R.id.connectivity_status_control_error).getVisibility());
        assertEquals("The test servers could not be reached", text(control, R.id.connectivity_status_error_description));
        control.findViewById(R.id.connectivity_status_error_button).performClick();
        assertEquals("[cellular]", picked.toString());

        control.showError(ConnectivityErrorType.NETWORK_UNAVAILABLE);
        assertEquals("Wi-Fi settings", text(control, R.id.connectivity_status_error_button));
        control.findViewById(R.id.connectivity_status_error_button).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, opened.getAction());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
