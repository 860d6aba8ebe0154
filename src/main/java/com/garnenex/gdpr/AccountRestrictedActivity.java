/*
 * Shows a restriction notice whose text embeds the support email address as a tappable link, and
 * offers a button that restarts the app at the registration screen. onCreate reads one client
 * feature flag to decide whether the action-bar icon is shown, then inflates the layout and wires
 * up the message and the return button.
 */
package com.garnenex.gdpr;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.registration.ui.activity.InputRegistrationActivity;
import com.garvimex.uscellular.android.R;

/**
 * This activity shows a message telling the user the account has been restricted.
 */

public class AccountRestrictedActivity extends BaseActionBarActivity {
    //region Private Member Variables
    private ClientFeatureStore state;
    //endregion

    //region Life Cycle

    /**
     * Configure the activity
     *
     * @param savedInstanceState {@link Bundle}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = CoreDatabase.getInstance(this).getClientFeatureDao();
        // The icon is hidden when the "custom_diagnostic_nav_bar" feature is enabled and shown
        // otherwise.
        showIcon(!state.isEnabled("custom_diagnostic_nav_bar"));
        setContentView(R.layout.account_restricted_activity);

        // Format localized strings
        String messageFormat = getString(R.string.message_restriction_account);
        // String.replace swaps every literal "{0}" for the support address; if the translated text
        // has no placeholder, it is shown unchanged.
        messageFormat = messageFormat.replace("{0}", getString(R.string.support_email));

        TextView messageTextView = findViewById(R.id.message_update);
        messageTextView.setLinkTextColor(getResources().getColor(com.jalrorio.mobilemagnet.R.color.white));
        messageTextView.setText(messageFormat);
        messageTextView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        View returnButton = findViewById(R.id.returnBtn);
        returnButton.setOnClickListener(view -> {
            final Intent intent = new Intent(AccountRestrictedActivity.this, InputRegistrationActivity.class);
            // NEW_TASK together with CLEAR_TASK discards the whole current task, so Back from
            // registration cannot return to this notice; finish() ends this instance straight
            // away.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // Clear notice from backstack
            startActivity(intent);
            finish();
        });
    }

    //endregion

    @Override
    protected String getAnalyticsId() {
        return null;
    }
}
