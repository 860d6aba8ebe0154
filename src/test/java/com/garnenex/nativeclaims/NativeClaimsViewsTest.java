package com.garnenex.nativeclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.base.ui.control.LabeledEditText;
import com.garnenex.nativeclaims.data.model.CreditCard;
import com.garnenex.nativeclaims.data.model.NativeClaimsReceivedMessage;
import com.garnenex.nativeclaims.model.MessageOption;
import com.garnenex.nativeclaims.ui.view.ChatActivityViewImpl;
import com.garnenex.nativeclaims.ui.view.CreditCardEntryView;
import com.garnenex.nativeclaims.ui.view.CreditCardEntryViewImpl;
import com.garnenex.nativeclaims.ui.view.NativeClaimsView;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The claims chat's screens as a user meets them: messages with choices, the free-form input and the entry widgets. */
@RunWith(RobolectricTestRunner.class)
public class NativeClaimsViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    @Test
    public void chatShowsChoicesAndReportsTheOnePicked() {
        ChatActivityViewImpl view = new ChatActivityViewImpl(activity);
        activity.setContentView(view);
        final List<String> picked = new ArrayList<>();
        view.setNativeClaimsResponseListener(new RecordingListener(picked));

        MessageOption cracked = option("Cracked screen", "single_choice");
        MessageOption water = option("Water damage", "single_choice");
        view.showMessage(new NativeClaimsReceivedMessage("What happened?", Arrays.asList(cracked, water)));
        layOut(view);

        RecyclerView list = view.findViewById(R.id.native_claims_recycler_view);
        View row = list.getChildAt(0);
        assertEquals("What happened?", ((TextView) row.findViewById(R.id.native_claims_message)).getText().toString());
        LinearLayout choices = row.findViewById(R.id.native_claims_message_choices);
        assertEquals(2, choices.getChildCount());
        assertEquals("Water damage", ((TextView) choices.getChildAt(1).findViewById(R.id.native_claims_choice_title)).getText().toString());

        choices.getChildAt(1).performClick();
        assertEquals("[option Water damage at 0]", picked.toString());

        // A row that was answered is covered, so its choices can't be picked again.
        view.showProgress(0);
        layOut(view);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.native_claims_message_choices_overlay).getVisibility());
    }

    @Test
    public void freeFormQuestionOpensTheInputAndSendsTheText() {
        ChatActivityViewImpl view = new ChatActivityViewImpl(activity);
        activity.setContentView(view);
        final List<String> picked = new ArrayList<>();
        view.setNativeClaimsResponseListener(new RecordingListener(picked));

        view.showMessage(new NativeClaimsReceivedMessage("Describe the damage",
                Collections.singletonList(option("", "free_form"))));
        View input = view.findViewById(R.id.native_claims_chat_free_form_input);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.native_claims_month_year_input).getVisibility());

        ((EditText) input.findViewById(R.id.native_claims_chat_input)).setText("The glass broke");
        input.findViewById(R.id.native_claims_chat_send).performClick();
        assertEquals("[text The glass broke]", picked.toString());
    }

    @Test
    public void cardNumberIsGroupedAndEmptyFieldsStopTheSubmit() {
        CreditCardEntryViewImpl view = new CreditCardEntryViewImpl(activity);
        activity.setContentView(view);
        final List<CreditCard> submitted = new ArrayList<>();
        view.setOnCreditCardEntrySubmitClickedListener(new CreditCardEntryView.CreditCardSubmitListener() {
            @Override
            public void onSubmit(CreditCard card) {
                submitted.add(card);
            }
        });

        type(view, R.id.credit_card_number, "4111111111111111");
        assertEquals("4111 1111 1111 1111", text(view, R.id.credit_card_number));
        type(view, R.id.credit_card_exp, "1229");
        assertEquals("12/29", text(view, R.id.credit_card_exp));

        view.findViewById(R.id.submit).performClick();
        assertTrue(submitted.isEmpty());
        TextView firstNameError = view.findViewById(R.id.credit_card_first_name).findViewById(R.id.error);
        assertEquals("This field is required", firstNameError.getText().toString());

        type(view, R.id.credit_card_first_name, "Ada");
        type(view, R.id.credit_card_last_name, "Lovelace");
        type(view, R.id.credit_card_cvv, "123");
        view.findViewById(R.id.submit).performClick();
        assertEquals(1, submitted.size());
        HashMap<String, String> card = submitted.get(0).toHashMap();
        assertEquals("4111 1111 1111 1111", card.get("number"));
        assertEquals("12/29", card.get("exp"));
        assertEquals("Ada", card.get("first_name"));
    }

    @Test
    public void expiryTypedPastItsTwoGroupsKeepsTheForm() {
        CreditCardEntryViewImpl view = new CreditCardEntryViewImpl(activity);
        activity.setContentView(view);

        type(view, R.id.credit_card_exp, "122025");
        assertTrue(text(view, R.id.credit_card_exp), text(view, R.id.credit_card_exp).startsWith("12/20"));
    }

    private static MessageOption option(String title, String action) {
        String uri = "garvimex://native_claims/actions/" + action;
        return new MessageOption(title, null, "http://127.0.0.1:8080/claims/next",
                new MessageOption.MessageAction(MessageOption.Action.fromUri(uri), new HashMap<String, String>(), uri), "");
    }

    private void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void type(View form, int fieldId, String text) {
        LabeledEditText field = form.findViewById(fieldId);
        ((EditText) field.findViewById(R.id.input)).setText(text);
    }

    private static String text(View form, int fieldId) {
        return ((LabeledEditText) form.findViewById(fieldId)).getText();
    }

    private static final class RecordingListener implements NativeClaimsView.NativeClaimsResponseListener {
        private final List<String> picked;

        RecordingListener(List<String> picked) {
            this.picked = picked;
        }

        @Override
        public void onOptionSelected(MessageOption nextStep, int messageIndex) {
            picked.add("option " + nextStep.title + " at " + messageIndex);
        }

        @Override
        public void onOptionsSelected(List<MessageOption> nextSteps, int messageIndex) {
            picked.add("options " + nextSteps.size());
        }

        @Override
        public void onOptionTextSubmitted(MessageOption option, String text) {
            picked.add("text " + text);
        }

        @Override
        public void onFinished() {
            picked.add("retry");
        }
    }
}
