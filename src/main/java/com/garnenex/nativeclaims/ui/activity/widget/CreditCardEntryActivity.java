/*
 * Collects card details in a chat flow and returns them as the activity result. createIntent
 * stores the option's body as the title extra and, when present, its analytics answer. onCreate
 * injects the view and registers a submit listener. That listener puts the card map under
 * "extra_payload" and a fixed text under "extra_message" on the launching intent, then finishes
 * with RESULT_OK. The title extra is set but not read here.
 */
package com.garnenex.nativeclaims.ui.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.garnenex.GarneNexApplication;
import com.garnenex.nativeclaims.CreditCardEntryModule;
import com.garnenex.nativeclaims.data.model.CreditCard;
import com.garnenex.nativeclaims.model.MessageOption;
import com.garnenex.nativeclaims.ui.activity.BaseChatActivity;
import com.garnenex.nativeclaims.ui.view.CreditCardEntryView;

import javax.inject.Inject;

public class CreditCardEntryActivity extends BaseChatActivity {

    @Inject
    CreditCardEntryView creditCardEntryView;

    public static Intent createIntent(final Context context, final MessageOption messageOption) {
        final Intent intent = new Intent(context, CreditCardEntryActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, messageOption.body);

        // The analytics extra is present only when the option has an analytics answer.
        if (messageOption.analyticsAnswer.hasValue()) {
            intent.putExtra("extra_message_analytic", messageOption.analyticsAnswer.getValue());
        }

        return intent;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        GarneNexApplication.getDiComponent()
                .creditCardEntryComponent(new CreditCardEntryModule(this)).inject(this);

        super.onCreate(savedInstanceState);

        creditCardEntryView.setOnCreditCardEntrySubmitClickedListener(new CreditCardEntryView.CreditCardSubmitListener() {
            @Override
            public void onSubmit(CreditCard creditCard) {
                final Intent intent = getIntent();
                intent.putExtra("extra_payload", creditCard.toHashMap());
                // The chat message is always this fixed string; the card's fields travel only in
                // the payload map.
                intent.putExtra("extra_message", "Payment info sent");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public final View getContentView() {
        // The cast throws ClassCastException unless the injected CreditCardEntryView is an Android
        // View.
        return (View) creditCardEntryView;
    }
}
