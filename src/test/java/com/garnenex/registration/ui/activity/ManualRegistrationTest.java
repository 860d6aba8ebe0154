package com.garnenex.registration.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.garnenex.api.LocalApi;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.Tenant;
import com.garnenex.base.service.RegistrationUpdateService;
import com.garnenex.common.util.Waits;
import com.garnenex.gdpr.AccountRestrictedActivity;
import com.garnenex.registration.FreshStores;
import com.garnenex.registration.data.model.CarrierSelectionItem;
import com.garnenex.registration.ui.fragment.CarrierSelectFragment;
import com.garnenex.setting.AppSettings;
import com.garvimex.uscellular.android.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Registering by hand: the account form, the server's precheck and answer, and what follows it. */
@RunWith(RobolectricTestRunner.class)
public class ManualRegistrationTest {

    @Rule
    public final FreshStores stores = new FreshStores();
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private InputRegistrationActivity activity;

    private final CountDownLatch consentLetThrough = new CountDownLatch(1);
    private volatile boolean consentHeldUntilLetThrough;

    private LocalApi server(String accountsAnswer) throws Exception {
        return new LocalApi((path, body) -> path.endsWith("/precheck") ? "200 {\"status\":\"ok\",\"tenant_id\":4}"
                : path.endsWith("/accounts") ? accountsAnswer : path.endsWith("/user_analytics") ? answerConsent() : "200 {}");
    }

    /** The analytics consent's answer waits until the test lets it through (10 s at most). */
    private String answerConsent() {
        try {
            consentHeldUntilLetThrough = consentLetThrough.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return "201 {}";
    }

    private void submit(LocalApi api, String email, String number, String password) throws Exception {
        if (activity == null) {
            activity = Robolectric.buildActivity(InputRegistrationActivity.class).setup().get();
            Waits.until(() -> !api.to("/precheck").isEmpty() && activity.findViewById(R.id.registration_account_email).isEnabled());
        }
        ((TextView) activity.findViewById(R.id.registration_account_email)).setText(email);
        ((TextView) activity.findViewById(R.id.registration_account_phone_number)).setText(number);
        ((TextView) activity.findViewById(R.id.registration_account_password)).setText(password);
        activity.findViewById(R.id.next).performClick();
    }

    private boolean started(Class<?> service) {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void accountIsCreatedTheDeviceKeptAndTheDataLoadStarts() throws Exception {
        try (LocalApi api = server("201 {\"id\":\"23\",\"api_key\":\"k-23\",\"user\":{\"id\":\"u-23\",\"email\":\"me@example.com\",\"tenant_id\":\"4\"}}")) {
            submit(api, "me@example.com", "5551234567", "secret-42");
            // The screen keeps running while the consent sent after the answer waits at the server.
            Waits.until(() -> !api.to("/user_analytics").isEmpty());
            consentLetThrough.countDown();
            Waits.until(() -> "23".equals(CoreMetadata.getInstance(app).getDeviceId()) && started(RegistrationUpdateService.class));
            assertTrue(consentHeldUntilLetThrough);

            String request = api.to("/accounts").get(0);
            assertTrue(request, request.startsWith("POST /api/v1/accounts ") && request.contains("\"me@example.com\"")
                    && request.contains("\"secret-42\"") && request.contains("\"(555) 123-4567\""));
            CoreMetadata metadata = CoreMetadata.getInstance(app);
            assertEquals("23", metadata.getDeviceId());
            assertEquals("u-23", metadata.getUserId());
            assertTrue(started(RegistrationUpdateService.class));
        }
    }

    @Test
    public void invalidInputIsNotSentAndRefusalsAreShownOrLeadToTheRestrictedNotice() throws Exception {
        try (LocalApi api = server("422 {\"message\":\"Email taken\",\"details\":\"Sign in instead\"}")) {
            submit(api, "me@example", "5551234567", "secret-42");
            submit(api, "me@example.com", "555-0100", "secret-42");
            submit(api, "me@example.com", "5551234567", "short");
            Waits.until(() -> false);
            assertTrue(api.to("/accounts").isEmpty());

            submit(api, "me@example.com", "5551234567", "secret-42");
            Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Sign in instead", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(!activity.isFinishing());
        }
        CoreDatabase.getInstance(app).getClientFeatureDao()
                .persistFeatures(Collections.singletonList(new ClientFeature("gdpr", true)));
        try (LocalApi api = server("403 {\"message\":\"Restricted\",\"details\":\"Account restricted\"}")) {
            submit(api, "me@example.com", "5551234567", "secret-42");
            Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(AccountRestrictedActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(null, CoreMetadata.getInstance(app).getDeviceId());
        }
    }

    /** A carrier build (allow_carrier_selection, read into AppSettings at start) reopened on its carrier screen, the device registered. */
    private LocalApi reopenedOnTheCarrierScreen(CountDownLatch carriersLetThrough) throws Exception {
        ReflectionHelpers.setStaticField(AppSettings.class, "carrierSelectionAllowed", true);
        CoreDatabase.getInstance(app).getConfigDao().putString(CarrierSelectFragment.CARRIER_SELECTION_LOADED_AND_NO_CARRIER_CONFIRMED, "true");
        CoreMetadata.getInstance(app).setDeviceId("23");
        CoreMetadata.getInstance(app).setApiKey("k-23");
        return new LocalApi((path, body) -> {
            if (!path.endsWith("/carrier_selections")) {
                return path.endsWith("/precheck") ? "200 {\"status\":\"ok\"}" : "200 {}";
            }
            try {
                carriersLetThrough.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return "200 [{\"display_name\":\"US Cellular\",\"id\":1,\"tenant_id\":4}]";
        });
    }

    @Test
    public void backWhileTheCarriersAreCheckedLeavesTheCarrierScreenToCome() throws Exception {
        CountDownLatch carriersLetThrough = new CountDownLatch(1);
        try (LocalApi api = reopenedOnTheCarrierScreen(carriersLetThrough)) {
            activity = Robolectric.buildActivity(InputRegistrationActivity.class).setup().get();
            activity.onBackPressed();
            carriersLetThrough.countDown();
            Waits.until(() -> activity.findViewById(R.id.registration_carrier_select_spinner) != null);
            assertTrue(activity.findViewById(R.id.registration_carrier_select_spinner) != null && !activity.isFinishing());
        }
    }

    @Test
    public void aCarrierChosenOnTheReopenedCarrierScreenFinishesTheRegistration() throws Exception {
        try (LocalApi api = reopenedOnTheCarrierScreen(new CountDownLatch(0))) {
            activity = Robolectric.buildActivity(InputRegistrationActivity.class).setup().get();
            Waits.until(() -> activity.findViewById(R.id.registration_carrier_select_spinner) != null);
            activity.findViewById(R.id.next).performClick();
            // The registration's data load starts under its progress dialog; the carrier screen is not shown again.
            Waits.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            assertEquals("4", CoreMetadata.getInstance(app).getTenantId());
            assertTrue(activity.getSupportFragmentManager().getFragments().toString(),
                    ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void carriersAndTenantsOfOneNameAreEqualAndHashAlike() {
        CarrierSelectionItem usa = new CarrierSelectionItem();
        usa.displayName = "United States";
        usa.id = 1;
        usa.tenantId = 44;
        CarrierSelectionItem again = new CarrierSelectionItem();
        again.displayName = "United States";
        again.id = 2;
        again.tenantId = 45;
        assertEquals(usa, again);
        assertEquals(1, new HashSet<>(Arrays.asList(usa, again)).size());

        Tenant tenant = new Tenant();
        tenant.displayName = "US Cellular";
        tenant.tenantId = 4;
        Tenant other = new Tenant();
        other.displayName = "US Cellular";
        other.tenantId = 5;
        other.trackingId = "t-5";
        assertEquals(tenant, other);
        assertEquals(1, new HashSet<>(Arrays.asList(tenant, other)).size());
    }
}
