package com.garnenex.nativeclaims.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.garnenex.GarneNexApplication;
import com.garnenex.common.util.Maybe;
import com.garnenex.nativeclaims.ChatModule;
import com.garnenex.nativeclaims.analytics.ClaimsAnalytics;
import com.garnenex.nativeclaims.helper.LinkOptionAction;
import com.garnenex.nativeclaims.model.MessageOption;
import com.garnenex.nativeclaims.ui.activity.widget.AddressEntryActivity;
import com.garnenex.nativeclaims.ui.activity.widget.ChoicesWidgetActivity;
import com.garnenex.nativeclaims.ui.activity.widget.CreditCardEntryActivity;
import com.garnenex.nativeclaims.ui.activity.widget.DateEntryActivity;
import com.garnenex.nativeclaims.ui.chat.ConversationFlow;
import com.garnenex.nativeclaims.ui.view.MessageOptionListener;
import com.garnenex.nativeclaims.ui.view.NativeClaimsView;
import com.garnenex.verify.flags.VerificationFeatures;
import com.garnenex.verify.request.VerificationRequestActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The claims conversation. Options that need more than a tap open a widget screen, whose result
 * is sent as the answer; when the tenant asks for it, the phone number is verified first.
 */
public class ChatActivity extends BaseChatActivity implements MessageOptionListener {

    private static final int REQUEST_CODE_VERIFY = 1;
    private static final int REQUEST_CODE_WIDGET = 2;

    @Inject
    NativeClaimsView view;

    @Inject
    ConversationFlow chatPresenter;

    @Inject
    VerificationFeatures verify;

    @Inject
    ClaimsAnalytics eventsTracker;

    /**
     * The option a widget screen was opened for, and the row it came from.
     */
    private MessageOption pendingOption;
    private int pendingOptionId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChatActivity.class));
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // Injected before super.onCreate, which places getContentView in the toolbar frame.
        GarneNexApplication.getDiComponent().chatComponent(new ChatModule(this)).inject(this);

        super.onCreate(savedInstanceState);

        chatPresenter.setOptionListener(this);
        if (verify.isNativeClaimsVerificationEnabled()) {
            startActivityForResult(new Intent(this, VerificationRequestActivity.class), REQUEST_CODE_VERIFY);
        } else {
            chatPresenter.start();
        }
    }

    @Override
    public final View getContentView() {
        return (View) view;
    }

    @Override
    public void onOptionSelected(final MessageOption option, final int optionId) {
        switch (option.messageAction.action) {
            case DATE:
                openWidget(DateEntryActivity.createIntent(this, option), option, optionId);
                break;
            case BILLING_ADDRESS:
            case SHIPPING_ADDRESS:
                openWidget(AddressEntryActivity.createIntent(this, option), option, optionId);
                break;
            case PAYMENT:
                openWidget(CreditCardEntryActivity.createIntent(this, option), option, optionId);
                break;
            case LINK:
                try {
                    startActivity(LinkOptionAction.createLinkIntent(option.messageAction));
                } catch (LinkOptionAction.Exception | ActivityNotFoundException e) {
                    eventsTracker.trackError(e.getMessage());
                }
                break;
            default:
                // Any other option is answered by its title, as a single choice is.
                Map<String, String> payload = new HashMap<>();
                payload.put("choice", option.title);
                chatPresenter.sendOption(option.title, option.conversationUrl, payload, optionId, option.analyticsAnswer);
                break;
        }
    }

    @Override
    public void onOptionsSelected(final List<MessageOption> options, final int optionId) {
        openWidget(ChoicesWidgetActivity.createIntent(this, options), options.get(0), optionId);
    }

    private void openWidget(final Intent intent, final MessageOption option, final int optionId) {
        pendingOption = option;
        pendingOptionId = optionId;
        startActivityForResult(intent, REQUEST_CODE_WIDGET);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_CODE_VERIFY) {
            if (resultCode == Activity.RESULT_OK) {
                chatPresenter.start();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_WIDGET) {
            // A cancelled widget leaves the option open to be picked again.
            if (resultCode == Activity.RESULT_OK && data != null && pendingOption != null) {
                final String message = data.getStringExtra("extra_message");
                final Map<String, String> payload = (Map<String, String>) data.getSerializableExtra("extra_payload");
                final String url = data.hasExtra("extra_conversation_url")
                        ? data.getStringExtra("extra_conversation_url") : pendingOption.conversationUrl;
                chatPresenter.sendOption(message, url, payload, pendingOptionId, analyticsAnswer(data, message));
            }
            pendingOption = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A single widget hands back its option's answer; the choices widget the one of the chosen
     * title.
     */
    private static Maybe<String> analyticsAnswer(final Intent data, final String message) {
        if (data.hasExtra("extra_message_analytic")) {
            return Maybe.just(data.getStringExtra("extra_message_analytic"));
        }
        final String[] titles = data.getStringArrayExtra("extra_message_option_title");
        final String[] answers = data.getStringArrayExtra("extra_message_option_analytics");
        if (titles != null && answers != null) {
            for (int i = 0; i < titles.length && i < answers.length; i++) {
                if (titles[i].equals(message) && !answers[i].isEmpty()) {
                    return Maybe.just(answers[i]);
                }
            }
        }
        return Maybe.nothing();
    }
}
