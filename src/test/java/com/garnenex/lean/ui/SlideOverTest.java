package com.garnenex.lean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.common.util.Callback;
import com.garnenex.lean.ui.SlideOverlay;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rating question's slide-over: its layouts inflate, it sits over the screen, its buttons answer. */
@RunWith(RobolectricTestRunner.class)
public class SlideOverTest {

    @Test
    public void questionShowsOverTheScreenAndButtonsAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        SlideOver slideOver = new SlideOver(activity, () -> answers.add("closed"));
        SlideOverChoice choice = new SlideOverChoice(activity, R.string.rating_request_enjoyment_question,
                R.string.rating_request_enjoyment_yes, R.string.rating_request_enjoyment_no);
        choice.setYesCallback(record(answers, "yes"));
        choice.setOptOutCallback(record(answers, "opt out"));
        slideOver.setContent(choice);
        SlideOverlay.show(activity, slideOver, -1);

        assertSame(activity.findViewById(android.R.id.content), slideOver.getParent());
        assertEquals("Are you enjoying the app?", ((TextView) slideOver.findViewById(R.id.question)).getText().toString());
        Button yes = slideOver.findViewById(R.id.enjoying_yes);
        assertEquals("Yes", yes.getText().toString());
        yes.performClick();
        slideOver.findViewById(R.id.enjoyment_opt_out).performClick();
        assertEquals("[yes, opt out]", answers.toString());

        SlideOverMessage message = new SlideOverMessage(activity, R.string.rating_request_thanks);
        message.setCloseCallback(record(answers, "thanks closed"));
        slideOver.setContent(message);
        message.findViewById(R.id.enjoyment_close_button).performClick();
        assertEquals("[yes, opt out, thanks closed]", answers.toString());

        SlideOverlay.hide(activity, slideOver);
        assertNull(slideOver.getParent());
    }

    private static Callback<Void> record(final List<String> answers, final String answer) {
        return new Callback<Void>() {
            @Override
            protected void onComplete(Void value) {
                answers.add(answer);
            }
        };
    }
}
