package com.garnenex.registration.token.editemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.ui.activity.OnboardingActivity;
import com.garnenex.registration.FreshStores;
import com.garvimex.uscellular.android.R;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Correcting the email a registration link brought, before onboarding goes on. */
@RunWith(RobolectricTestRunner.class)
public class EditEmailTest {

    @Rule
    public final FreshStores stores = new FreshStores();
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity start(boolean flag) {
        CoreDatabase.getInstance(context).getClientFeatureDao()
                .persistFeatures(Collections.singletonList(new ClientFeature("registration.token.edit_email", flag)));
        CoreMetadata.getInstance(context).setEmail("old@example.com");
        return Robolectric.buildActivity(EditEmailActivity.class).setup().get();
    }

    @Test
    public void correctedEmailIsKeptAndOnboardingFollows() {
        Activity activity = start(true);
        EditText input = activity.findViewById(R.id.edit_email_input);
        assertEquals("old@example.com", input.getText().toString());

        input.setText("new@example.com");
        activity.findViewById(R.id.edit_email_submit_button).performClick();

        assertEquals("new@example.com", CoreMetadata.getInstance(context).getEmail());
        assertTrue(activity.isFinishing());
        assertEquals(OnboardingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invalidEmailIsRefusedAndTheScreenNeedsItsFlag() {
        Activity activity = start(true);
        ((EditText) activity.findViewById(R.id.edit_email_input)).setText("not-an-email");
        activity.findViewById(R.id.edit_email_submit_button).performClick();
        ((EditText) activity.findViewById(R.id.edit_email_input)).setText("");
        activity.findViewById(R.id.edit_email_submit_button).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("old@example.com", CoreMetadata.getInstance(context).getEmail());
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(start(false).isFinishing());
    }
}
