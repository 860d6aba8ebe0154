package com.garnenex.registration.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.garnenex.api.LocalApi;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.device.CarrierChecker;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Waits;
import com.garnenex.registration.data.model.TokenValidationResponse;
import com.garnenex.registration.prefs.AutoRegistrationPrefs;
import com.garnenex.registration.token.navigation.TokenNavigation;
import com.garnenex.registration.token.remote.RemoteTokenValidator;
import com.garnenex.registration.token.ui.presenter.ValidationPresenterImpl;
import com.garnenex.registration.token.ui.state.ValidationState;
import com.garnenex.registration.token.validation.ChecksumTokenValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Registration by a token from a link: the server's answer, what is kept, where it goes; the local checksum before it. */
@RunWith(RobolectricTestRunner.class)
public class TokenRegistrationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> asked = new ArrayList<>();
    private final List<Object> seen = new ArrayList<>();
    private final ClientFeatureDao features = CoreDatabase.getInstance(context).getClientFeatureDao();

    /** The server: knows one user, who may be asked to edit the email. */
    private final RemoteTokenValidator server = token -> {
        asked.add(token);
        TokenValidationResponse response = new TokenValidationResponse();
        response.user = new TokenValidationResponse.TokenValidationUser();
        response.user.email = "user@example.com";
        response.user.password = true;
        response.user.editEmail = true;
        response.token = token;
        return Maybe.just(response);
    };

    private final TokenNavigation navigation = (TokenNavigation) java.lang.reflect.Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {TokenNavigation.class}, (proxy, method, args) -> seen.add(method.getName()));

    private void editEmailFlag(boolean on) {
        features.persistFeatures(Collections.singletonList(new ClientFeature("registration.token.edit_email", on)));
    }

    private void validate(String token) throws Exception {
        ValidationPresenterImpl presenter = new ValidationPresenterImpl(new ChecksumTokenValidator(server), navigation,
                CoreMetadata.getInstance(context), features, AutoRegistrationPrefs.create(context), new CarrierChecker(),
                token == null ? Maybe.<String>nothing() : Maybe.just(token));
        presenter.getStateObservable().addObserver((observable, state) -> seen.add(state));
        for (int i = 0; i < 200 && !(last() instanceof ValidationState && last() != ValidationState.VALIDATING)
                && !"close".equals(last()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private Object last() {
        return seen.isEmpty() ? null : seen.get(seen.size() - 1);
    }

    @Test
    public void linkTokenIsValidatedByTheServerKeptAndTheUserGoesOn() throws Exception {
        editEmailFlag(false);
        try (LocalApi api = new LocalApi((path, body) -> "200 {\"user\":{\"email\":\"user@example.com\",\"password\":true}}")) {
            Intent link = new Intent(context, RegistrationTokenValidationActivity.class).putExtra("token", "QB9");
            Activity activity = Robolectric.buildActivity(RegistrationTokenValidationActivity.class, link).setup().get();
            Waits.until(activity::isFinishing);

            assertEquals("[GET /api/v1/user/identify/QB9 ]", api.to("/user/identify/QB9").toString());
            assertEquals("QB9", CoreMetadata.getInstance(context).getActivationToken().getValue());
            assertEquals("user@example.com", CoreMetadata.getInstance(context).getEmail());
            assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_password_enabled", false));
            assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void malformedTokensNeverReachTheServerAndEditEmailNeedsItsFlag() throws Exception {
        validate("QBA");   // bad checksum
        validate("AB9");   // bad prefix
        validate(null);    // no token: back to where the link was opened
        assertTrue(asked.isEmpty());
        assertEquals("[VALIDATING, INVALID, VALIDATING, INVALID, close]", seen.toString());

        seen.clear();
        editEmailFlag(true);
        validate("ZB9");
        assertEquals("[VALIDATING, openEditEmail, VALID]", seen.toString());
    }
}
