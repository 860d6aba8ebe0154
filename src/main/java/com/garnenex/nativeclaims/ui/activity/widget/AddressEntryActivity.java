/*
 * Lets the user enter an address inside a chat flow and returns it to the launching screen as an
 * activity result. createIntent stores the option's body as the title extra and, when present, its
 * analytics answer. onCreate injects the view, shows that title and registers a submit listener.
 * On submit, the launching intent itself becomes the result: it gains the address map under
 * "extra_payload" and a readable address under "extra_message", and the activity then finishes
 * with RESULT_OK.
 */
package com.garnenex.nativeclaims.ui.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.garnenex.GarneNexApplication;
import com.garnenex.common.util.StringUtils;
import com.garnenex.nativeclaims.AddressEntryModule;
import com.garnenex.nativeclaims.data.model.Address;
import com.garnenex.nativeclaims.model.MessageOption;
import com.garnenex.nativeclaims.ui.activity.BaseChatActivity;
import com.garnenex.nativeclaims.ui.view.AddressEntryView;
import com.garnenex.nativeclaims.ui.view.AddressSubmitListener;

import javax.inject.Inject;

public class AddressEntryActivity extends BaseChatActivity {

    @Inject
    AddressEntryView addressEntryActivityView;

    public static Intent createIntent(final Context context, final MessageOption messageOption) {
        final Intent intent = new Intent(context, AddressEntryActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, messageOption.body);

        // The analytics extra is added only when the answer has a value, so a reader of
        // "extra_message_analytic" can get null.
        if (messageOption.analyticsAnswer.hasValue()) {
            intent.putExtra("extra_message_analytic", messageOption.analyticsAnswer.getValue());
        }

        return intent;
    }

    @Override
    public final View getContentView() {
        // The cast throws ClassCastException unless the injected object is an Android View.
        return (View) addressEntryActivityView;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // Injection fills addressEntryActivityView, so it runs first; the code below would hit a
        // null field without it.
        GarneNexApplication.getDiComponent()
                .addressEntryComponent(new AddressEntryModule(this)).inject(this);

        super.onCreate(savedInstanceState);

        final String title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        // With no title extra, the view keeps whatever title it already shows.
        if (title != null) {
            addressEntryActivityView.setAddressEntryTitle(title);
        }
        addressEntryActivityView.setOnAddressSubmitClickedListener(new AddressSubmitListener() {
            @Override
            public void onAddressSubmitted(final Address address) {
                // The starting intent is reused as the result, so the title and analytics extras
                // from createIntent go back with the address.
                final Intent intent = getIntent();
                intent.putExtra("extra_payload", address.toHashMap());

                final StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append(address.address1).append("\n");
                // A null or empty second line is left out entirely, so no blank line appears in
                // the message.
                if (StringUtils.notEmpty(address.address2)) {
                    messageBuilder.append(address.address2).append("\n");
                }
                // For example, "1 Main St" with no second line, city "Springfield", state "IL" and
                // postal code "62701" gives "1 Main St\nSpringfield, IL 62701".
                messageBuilder.append(address.city).append(", ").append(address.state).append(" ").append(address.postalCode);

                intent.putExtra("extra_message", messageBuilder.toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
