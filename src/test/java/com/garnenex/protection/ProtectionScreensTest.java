package com.garnenex.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garnenex.api.LocalApi;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.util.UICallback;
import com.garnenex.common.util.Waits;
import com.garnenex.protection.cache.DeductibleCache;
import com.garnenex.protection.controller.DeductibleController;
import com.garnenex.protection.model.Deductibles;
import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.protection.model.StringPair;
import com.garnenex.protection.provider.PolicyInfoJsonMapper;
import com.garnenex.registration.FreshStores;
import com.garnenex.setting.AppSettings;
import com.garnenex.protection.ui.activity.CoverageInfoActivity;
import com.garnenex.protection.ui.activity.PolicyInfoActivity;
import com.garnenex.protection.ui.activity.UpdatePasswordActivity;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingArticleActivity;
import com.garvimex.uscellular.android.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The protection screens started by their intents: the policy document, the coverage list, the password update. */
@RunWith(RobolectricTestRunner.class)
public class ProtectionScreensTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Rule
    public final FreshStores stores = new FreshStores();

    @Before
    public void registeredDevice() {
        CoreMetadata metadata = CoreMetadata.getInstance(context);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        metadata.setTenantId(4);
        metadata.setUserId("4");
    }


    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void policyScreenDownloadsThePolicyDocumentAndOpensItInAPdfViewer() throws Exception {
        String[] document = {"404 {}"};
        try (LocalApi api = new LocalApi((path, body) -> path.endsWith("/p.pdf") ? "200 %PDF-1.4 policy"
                : path.endsWith("/device/17/policy_documents") ? document[0] : "404 {}")) {
            Activity screen = Robolectric.buildActivity(PolicyInfoActivity.class, new Intent(context, PolicyInfoActivity.class)
                    .putExtra("support_number", "8005550100")).setup().get();

            // No document on the server: the user is pointed at the support number.
            screen.findViewById(R.id.view_policy_documents).performClick();
            Waits.until(() -> ShadowDialog.getLatestDialog() != null);
            assertTrue(dialogMessage(), dialogMessage().contains("555"));
            assertTrue(screen.findViewById(R.id.view_policy_documents).isEnabled());

            ResolveInfo viewer = new ResolveInfo();
            viewer.activityInfo = new ActivityInfo();
            viewer.activityInfo.packageName = "com.example.pdf";
            viewer.activityInfo.name = "Viewer";
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.parse("content://"), "application/pdf"), viewer);
            document[0] = "200 {\"url\":\"" + new java.net.URL(new java.net.URL(AppSettings.getApiUrl()), "/docs/p.pdf") + "\"}";
            screen.findViewById(R.id.view_policy_documents).performClick();
            Waits.until(() -> shadowOf(screen).peekNextStartedActivity() != null);

            Intent view = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("content://com.garvimex.uscellular.android.fileprovider/policy/policy_documents.pdf",
                    view.getData().toString());
            assertEquals("%PDF-1.4 policy", new String(Files.readAllBytes(
                    new File(context.getCacheDir(), "policy/policy_documents.pdf").toPath()), "UTF-8"));
        }
    }

    @Test
    public void policyIsReadPastAnUnknownNestedKeyAndANullStaysNull() throws Exception {
        PolicyInfo policy = PolicyInfoJsonMapper.createObjectMapper().readValue("{\"name\":\"Device Plan\","
                + "\"plan\":{\"tier\":\"gold\"},\"policy_id\":\"P-17\",\"faq_tag\":null}", PolicyInfo.class);

        assertEquals("Device Plan", policy.name);
        assertEquals("P-17", policy.policyId);
        assertNull(policy.faqTag);
    }

    @Test
    public void coverageScreenListsTheCoveredItemsAndOpensTheirArticles() {
        Intent intent = new Intent(context, CoverageInfoActivity.class).putExtra("extra_title", "Coverage")
                .putExtra("extra_header_title", "What is covered")
                .putExtra("extra_item_list", new ArrayList<>(Arrays.asList(
                        new StringPair("Cracked screen", "cracked-screen"), new StringPair("Theft", null))));
        Activity screen = Robolectric.buildActivity(CoverageInfoActivity.class, intent).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.coverage_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("What is covered", ((TextView) list.getChildAt(0).findViewById(R.id.coverage_header_title)).getText().toString());
        assertEquals("Theft", ((TextView) list.getChildAt(2).findViewById(R.id.coverage_item_label)).getText().toString());
        list.getChildAt(2).performClick(); // no article: stays
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        list.getChildAt(1).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(TroubleshootingArticleActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("article_url_key"), article.getStringExtra("article_url_key")
                .contains("/help-articles/cracked-screen/formatted"));
    }

    @Test
    public void updatePasswordSendsTheNewPasswordAndGoesOnOnlyWhenTheServerTakesIt() throws Exception {
        String[] answer = {"400 {}"};
        try (LocalApi api = new LocalApi((path, body) -> path.endsWith("/user") ? answer[0] : "404 {}")) {
            Intent next = new Intent(context, CoverageInfoActivity.class);
            Activity screen = Robolectric.buildActivity(UpdatePasswordActivity.class, new Intent(context, UpdatePasswordActivity.class)
                    .putExtra("destination_intent", next)).setup().get();
            EditText password = screen.findViewById(R.id.password_input);

            password.setText("abc"); // too short: nothing sent
            screen.findViewById(R.id.create_password_button).performClick();
            assertEquals(getString(R.string.registration_password_invalid), String.valueOf(password.getError()));

            password.setText("secret-12");
            screen.findViewById(R.id.create_password_button).performClick();
            Waits.until(() -> screen.findViewById(R.id.error_layout).isShown());
            assertEquals("PUT", api.to("/user").get(0).split(" ")[0]);
            assertTrue(api.to("/user").get(0), api.to("/user").get(0).contains("\"password\":\"secret-12\""));
            assertFalse(screen.isFinishing());

            answer[0] = "200 {}";
            screen.findViewById(R.id.confirm_error_button).performClick(); // retry
            Waits.until(screen::isFinishing);
            assertEquals(api.to("/user").toString(), 2, api.to("/user").size());
            assertEquals(CoverageInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aDeductibleCachedTodayIsHandedToTheScreenOnce() throws Exception {
        Deductibles cached = new Deductibles();
        cached.lastUpdated = System.currentTimeMillis();
        DeductibleCache.create(context).saveDeductible(cached);
        DeductibleController controller = DeductibleController.create(context);
        List<Deductibles> delivered = new ArrayList<>();
        try {
            controller.fetchDeductible(new UICallback<Deductibles>() {
                @Override
                protected void onComplete(Deductibles deductibles) {
                    delivered.add(deductibles);
                }
            }).get();
            ShadowLooper.idleMainLooper();
            assertEquals(1, delivered.size());
            assertEquals(cached.lastUpdated, delivered.get(0).lastUpdated);
        } finally {
            controller.clearCache();
        }
    }

    private String getString(int id) {
        return context.getString(id);
    }
}
