/*
 * Asks for a date through an injected picker dialog and returns it as the activity result, with no
 * content view of its own. createIntent records an optional analytics answer and sets the static
 * device-info provider. onCreate injects the dialog, applies the theme, attaches the two listeners
 * and shows the dialog. Picking a date writes a locale-formatted short date into "extra_message"
 * and zero-padded month, day and year, plus the device id when known, into "extra_payload".
 * Cancelling finishes with RESULT_CANCELED.
 */
package com.garnenex.nativeclaims.ui.activity.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.garnenex.GarneNexApplication;
import com.garnenex.base.device.PhoneInfo;
import com.garnenex.base.device.TelephonyPhoneInfo;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.ui.control.InjectableDatePickerDialog;
import com.garnenex.common.util.Maybe;
import com.garnenex.nativeclaims.DateEntryModule;
import com.garnenex.nativeclaims.model.MessageOption;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

public class DateEntryActivity extends AppCompatActivity {

    /**
     * Static and set in createIntent; onCreate sets it when it is missing, for example after the
     * process was recreated.
     */
    private static PhoneInfo imeiProvider;

    @Inject
    InjectableDatePickerDialog dialog;

    public static Intent createIntent(final Context context, final MessageOption messageOption) {
        // Every call replaces the shared static provider, even while an earlier DateEntryActivity
        // is still open.
        imeiProvider = TelephonyPhoneInfo.create(context);
        final Intent intent = new Intent(context, DateEntryActivity.class);

        if (messageOption.analyticsAnswer.hasValue()) {
            intent.putExtra("extra_message_analytic", messageOption.analyticsAnswer.getValue());
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        GarneNexApplication.getDiComponent()
                .dateEntryComponent(new DateEntryModule(this)).inject(this);

        super.onCreate(savedInstanceState);

        ActivityHelper.applyTheme(this);
        if (imeiProvider == null) {
            imeiProvider = TelephonyPhoneInfo.create(this);
        }
        // The listener fields are set at construction, so they are already non-null when they are
        // attached here.
        dialog.setListener(dateSetListener);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    /**
     * Cancelling returns RESULT_CANCELED with no intent, so the caller gets no extras at all.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(final DialogInterface dialog) {
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    InjectableDatePickerDialog.DatePickerListener dateSetListener = new InjectableDatePickerDialog.DatePickerListener() {
        @Override
        public void onDatePicked(final int year, final int month, final int day) {
            // Calendar.set takes a zero-based month, the same convention the payload adjusts with
            // month + 1; the time of day stays at the current time.
            final Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);

            final Intent intent = getIntent();
            // The SHORT style follows the device's default locale, so the same date can read
            // differently on different devices.
            intent.putExtra("extra_message", DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(calendar.getTimeInMillis())));
            // Locale.US keeps the digits ASCII. For example, picker month 0 and day 5 become "01"
            // and "05", while the year is written without padding.
            HashMap<String, String> payload = new HashMap<String, String>() {{
                put("month", String.format(Locale.US, "%02d", month + 1));
                put("day", String.format(Locale.US, "%02d", day));
                put("year", Integer.toString(year));
            }};
            // The "imei" key is added only when the provider returns a value.
            Maybe<String> imei = imeiProvider.getDeviceId();
            if (imei.hasValue()) {
                payload.put("imei", imei.getValue());
            }
            intent.putExtra("extra_payload", payload);
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
