package com.garnenex.nativeclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.api.LocalApi;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.util.Waits;
import com.garnenex.nativeclaims.ui.activity.ChatActivity;
import com.garnenex.registration.FreshStores;
import com.garnenex.setting.AppSettings;
import com.garvimex.uscellular.android.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/** The claims chat started by its intent: it opens a session with the API server and answers a choice the user picks. */
@RunWith(RobolectricTestRunner.class)
public class ClaimsChatTest {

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

    @Test
    public void chatOpensASessionAndSendsThePickedChoice() throws Exception {
        String next = new URL(new URL(AppSettings.getApiUrl()), "/claims/7/next").toString();
        String question = "{\"messages\":[],\"state\":\"open\",\"response\":{\"key\":\"incident\",\"message\":\"What happened?\","
                + "\"choices\":[{\"title\":\"Cracked screen\",\"body\":\"\",\"conversation_url\":\"" + next + "\","
                + "\"action\":\"garvimex://native_claims/actions/single_choice\",\"analytics_answer\":\"\"}]}}";
        String done = "{\"messages\":[],\"state\":\"done\",\"response\":{\"key\":\"end\",\"message\":\"Your claim is filed\",\"choices\":[]}}";
        try (LocalApi api = new LocalApi((path, body) -> path.endsWith("/devices/17/claim_sessions") ? "201 " + question
                : path.equals("/claims/7/next") ? "200 " + done : "404 {}")) {
            Activity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(context, ChatActivity.class)).setup().get();
            RecyclerView list = chat.findViewById(R.id.native_claims_recycler_view);
            Waits.until(() -> shown(list).contains("What happened?"));
            assertEquals("POST", api.to("/devices/17/claim_sessions").get(0).split(" ")[0]);

            LinearLayout choices = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.native_claims_message_choices);
            choices.getChildAt(0).performClick();
            Waits.until(() -> shown(list).contains("Your claim is filed"));

            String sent = api.to("/claims/7/next").get(0);
            assertTrue(sent, sent.startsWith("PUT ") && sent.contains("\"choice\":\"Cracked screen\""));
        }
    }

    /** The texts of the chat's rows, once laid out as on a phone screen. */
    private static String shown(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = list.getChildAt(i).findViewById(R.id.native_claims_message);
            if (message != null) {
                texts.append(message.getText()).append('\n');
            }
        }
        return texts.toString();
    }
}
