/*
 * Shows a list of chat choices and returns the picked one as the activity result. createIntent
 * flattens the options into three parallel string arrays of titles, conversation URLs and
 * analytics answers, where index i in each describes option i. onCreate reads the arrays back,
 * hands them to the view, and registers a listener. That listener writes the chosen title and URL
 * into the launching intent, with a one-entry "choice" map as payload, and finishes with
 * RESULT_OK.
 */
package com.garnenex.nativeclaims.ui.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.garnenex.GarneNexApplication;
import com.garnenex.nativeclaims.ChoicesWidgetModule;
import com.garnenex.nativeclaims.model.MessageOption;
import com.garnenex.nativeclaims.ui.activity.BaseChatActivity;
import com.garnenex.nativeclaims.ui.view.ChoiceView;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ChoicesWidgetActivity extends BaseChatActivity {

    @Inject
    ChoiceView choicesWidgetActivityView;

    public static Intent createIntent(final Context context, final List<MessageOption> messageOptions) {
        final Intent intent = new Intent(context, ChoicesWidgetActivity.class);
        // All three arrays have the list's length; an empty list yields three empty arrays.
        final String[] titles = new String[messageOptions.size()];
        final String[] urls = new String[messageOptions.size()];
        final String[] analytics = new String[messageOptions.size()];
        for (int i = 0; i < messageOptions.size(); i++) {
            final MessageOption messageOption = messageOptions.get(i);
            titles[i] = messageOption.title;
            urls[i] = messageOption.conversationUrl;
            // An option with no analytics answer gets "" instead of null, so every slot lines up
            // with titles and urls.
            analytics[i] = messageOption.analyticsAnswer.hasValue() ? messageOption.analyticsAnswer.getValue() : "";
        }
        intent.putExtra("extra_message_option_title", titles);
        intent.putExtra("extra_message_option_url", urls);
        intent.putExtra("extra_message_option_analytics", analytics);

        return intent;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        GarneNexApplication.getDiComponent()
                .choicesWidgetComponent(new ChoicesWidgetModule(this)).inject(this);

        // These are the arrays from createIntent; if the activity was started some other way they
        // are null and go to setChoices unchanged.
        final String[] titles = getIntent().getStringArrayExtra("extra_message_option_title");
        final String[] urls = getIntent().getStringArrayExtra("extra_message_option_url");
        final String[] analytics = getIntent().getStringArrayExtra("extra_message_option_analytics");
        choicesWidgetActivityView.setChoices(titles, urls, analytics);
        choicesWidgetActivityView.setOnSubmitChoiceListener(new ChoiceView.ChoiceSubmitListener() {
            @Override
            public void onChoiceSubmitted(final String title, final String url) {
                final Intent intent = getIntent();
                intent.putExtra("extra_conversation_url", url);
                intent.putExtra("extra_message", title);
                // Choosing "Yes" gives the payload {"choice": "Yes"}, and "extra_message" is also
                // "Yes".
                HashMap<String, String> payload = new HashMap<>();
                payload.put("choice", title);
                intent.putExtra("extra_payload", payload);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // Here super.onCreate runs after the view is set up, the reverse of the order in the other
        // widget activities.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View getContentView() {
        // The cast throws ClassCastException unless the injected ChoiceView is an Android View.
        return (View) choicesWidgetActivityView;
    }
}
