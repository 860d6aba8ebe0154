package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The end-user licence shown before a session: whether it is shown follows the session's display
 * mode and the acceptance kept on the device; accepting or declining is stored and passed on.
 */
@RunWith(RobolectricTestRunner.class)
public class EulaTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void acceptanceIsKeptPerKeyAndDecliningAsksAgain() {
        List<String> decisions = new ArrayList<>();
        EulaViewModel model = new EulaViewModel(new EulaPrefs(context, "v2"), "127.0.0.1", "fr");
        EulaPolicy policy = new EulaPolicy(new EulaPrefs(context, "v2"));
        policy.setEulaKey("company-9");
        policy.setDisplayMode(TermsDisplayMode.ONCE);
        ResourceGroup screen = new ResourceGroup(model, policy, new EulaListener() {
            @Override
            public void onAccepted() {
                decisions.add("accepted");
            }

            @Override
            public void onDeclined() {
                decisions.add("declined");
            }
        });
        assertEquals("http://127.0.0.1/Customer/MobileEULAText.aspx?language=fr", model.getEulaUrl());
        assertTrue(model.isEulaRequired());
        assertTrue(policy.shouldShowEula());

        screen.onAccepted();
        EulaPolicy later = new EulaPolicy(new EulaPrefs(context, "v2"));
        later.setEulaKey("company-9");
        later.setDisplayMode(TermsDisplayMode.ONCE);
        assertFalse(later.shouldShowEula());
        assertFalse(new EulaViewModel(new EulaPrefs(context, "v2"), "h", "fr").isEulaRequired());
        assertTrue(new EulaViewModel(new EulaPrefs(context, "v3"), "h", "fr").isEulaRequired());
        later.setEulaKey("company-10");
        assertTrue(later.shouldShowEula());

        screen.onDeclined();
        assertTrue(policy.shouldShowEula());
        assertEquals(Arrays.asList("accepted", "declined"), decisions);

        policy.setDisplayMode(TermsDisplayMode.ALWAYS);
        policy.acceptEula();
        assertTrue(policy.shouldShowEula());
        policy.setDisplayMode(null);
        assertFalse(policy.shouldShowEula());
        EulaViewModel disabled = new EulaViewModel(new EulaPrefs(context, "v4"), "h", "fr");
        disabled.setEulaDisabled(true);
        assertFalse(disabled.isEulaRequired());
    }
}
