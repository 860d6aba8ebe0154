package com.garnenex.dm.ui.control;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garnenex.dm.tracking.model.TimedSample;
import com.garvimex.uscellular.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The protection screen's rows, inflated from the section layout as the protection tab shows them. */
@RunWith(RobolectricTestRunner.class)
public class ProtectionControlsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheirTitleStateAndDetails() {
        View section = LayoutInflater.from(context).inflate(R.layout.security_data_protection_section_view, null);
        LostDeviceProtectionWidget lostDevice = section.findViewById(R.id.locate_feature);
        BackupProtectionFeatureControl backup = section.findViewById(R.id.backup_feature);
        assertEquals("Lost device", text(lostDevice, R.id.protection_feature_title));

        lostDevice.setFailText(context.getText(R.string.lost_device_widget_services_disabled_title));
        lostDevice.setServicesDisabledTextView(context.getString(R.string.lost_device_widget_services_disabled_message));
        lostDevice.setPassFailState(false);
        assertEquals("Location services are off", text(lostDevice, R.id.protection_feature_body));
        assertEquals(View.VISIBLE, lostDevice.findViewById(R.id.protection_feature_detail).getVisibility());
        assertEquals(context.getResources().getColor(R.color.protection_fail),
                ((TextView) lostDevice.findViewById(R.id.protection_feature_body)).getCurrentTextColor());

        Location location = new Location("network");
        location.setLatitude(40.7128);
        location.setLongitude(-74.006);
        location.setAccuracy(20.4f);
        lostDevice.updateLocation(location);
        assertEquals("Located at 40.71280, -74.00600 (within 20 m)", text(lostDevice, R.id.protection_feature_detail));

        backup.updateUsage(new TimedSample(new Date(), 2, true, 0L, true), 0L);
        assertEquals("0 B used", text(backup, R.id.protection_feature_detail));
    }
}
