package com.garnenex.lean.rating;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.Waits;
import com.garnenex.lean.data.provider.RatingStateStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** When the rating question is due: two weeks after registering (snooze), never once rated; rating opens the store. */
@RunWith(RobolectricTestRunner.class)
public class RatingPrompterTest {

    private static final long DAY = 86_400_000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final RatingStateStore state = new RatingStateStore(new KeyValueDao(context));
    private final RatingPrompter prompter = new RatingPrompter(state, null, context.getPackageManager());

    private Boolean due(long now) throws Exception {
        final List<Boolean> answer = new ArrayList<>();
        prompter.checkPromptDue(now, new Callback<Boolean>() {
            @Override
            protected void onComplete(Boolean value) {
                answer.add(value);
            }
        });
        Waits.until(() -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void promptIsDueTwoWeeksAfterRegisteringAndNeverAfterRating() throws Exception {
        long registered = 100 * DAY;
        prompter.snooze(registered);
        Waits.until(() -> state.getUserRegistrationTime() == registered);

        assertEquals(false, due(registered + 13 * DAY));
        assertEquals(true, due(registered + 14 * DAY));

        prompter.dismiss();
        Waits.until(state::isAppRated);
        assertEquals(false, due(registered + 30 * DAY));

        // No store app on the device: the store's web page.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.mobileapp",
                prompter.buildRatingIntent().getData().toString());
    }

    @Test
    public void aCheckNoOneElseHoldsStillAnswers() {
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        final List<Boolean> answer = new ArrayList<>();
        prompter.checkPromptDue(0, new Callback<Boolean>() {
            @Override
            protected void onComplete(Boolean value) {
                answer.add(value);
            }
        });

        System.gc(); // the check is held only by its task before it runs
        pending.forEach(Runnable::run);

        assertEquals(1, answer.size());
    }
}
