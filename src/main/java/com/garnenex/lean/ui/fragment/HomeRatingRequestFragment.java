package com.garnenex.lean.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Callback;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.provider.MixpanelFeedbackProvider;
import com.garnenex.lean.data.provider.RatingStateStore;
import com.garnenex.lean.rating.RatingPrompter;
import com.garnenex.lean.ui.SlideOver;
import com.garnenex.lean.ui.SlideOverChoice;
import com.garnenex.lean.ui.SlideOverMessage;
import com.garnenex.lean.ui.SlideOverlay;
import com.garvimex.uscellular.android.R;

/**
 * Once the rating prompt is due, asks whether the user enjoys the app and then whether they will
 * rate it in the store. The questions slide over the bottom of the host screen; the fragment has
 * no view of its own.
 */
public class HomeRatingRequestFragment extends Fragment implements SlideOver.SlideOverListener {

    private static final long THANKS_MILLIS = 3000;

    private RatingPrompter prompter;
    private SlideOver slideOver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity().getApplicationContext();
        prompter = new RatingPrompter(
                new RatingStateStore(new KeyValueDao(context)),
                new MixpanelFeedbackProvider(AnalyticsHelper.getAnalyticsTracker(context)),
                context.getPackageManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        prompter.checkPromptDue(System.currentTimeMillis(), new Callback<Boolean>(Looper.getMainLooper()) {
            @Override
            protected void onComplete(Boolean due) {
                if (Boolean.TRUE.equals(due) && isResumed() && slideOver == null) {
                    showEnjoymentQuestion();
                }
            }
        });
    }

    @Override
    public void onPause() {
        // An unanswered question leaves with the screen and comes back on a later resume.
        hide();
        super.onPause();
    }

    /**
     * Dragged off the screen: the user is asked again later.
     */
    @Override
    public void onSlideOverClosed() {
        snoozeAndHide();
    }

    private void showEnjoymentQuestion() {
        Activity activity = getActivity();
        slideOver = new SlideOver(activity, this);

        SlideOverChoice choice = new SlideOverChoice(activity,
                R.string.rating_request_enjoyment_question,
                R.string.rating_request_enjoyment_yes,
                R.string.rating_request_enjoyment_no);
        choice.setYesCallback(run(new Runnable() {
            @Override
            public void run() {
                showStoreQuestion();
            }
        }));
        choice.setNoCallback(run(new Runnable() {
            @Override
            public void run() {
                prompter.snooze(System.currentTimeMillis());
                showThanks();
            }
        }));
        choice.setOptOutCallback(optOut());
        choice.setCloseCallback(snooze());

        slideOver.setContent(choice);
        SlideOverlay.show(activity, slideOver, -1);
    }

    private void showStoreQuestion() {
        if (slideOver == null) {
            return;
        }
        SlideOverChoice choice = new SlideOverChoice(getActivity(),
                R.string.rating_request_store_question,
                R.string.rating_request_store_yes,
                R.string.rating_request_store_no);
        choice.setYesCallback(run(new Runnable() {
            @Override
            public void run() {
                prompter.dismiss();
                hide();
                try {
                    startActivity(prompter.buildRatingIntent());
                } catch (ActivityNotFoundException e) {
                    CrashReporter.getInstance().logException(e);
                }
            }
        }));
        choice.setNoCallback(snooze());
        choice.setOptOutCallback(optOut());
        choice.setCloseCallback(snooze());
        slideOver.setContent(choice);
    }

    private void showThanks() {
        if (slideOver == null) {
            return;
        }
        final SlideOver shown = slideOver;
        SlideOverMessage message = new SlideOverMessage(getActivity(), R.string.rating_request_thanks);
        message.setCloseCallback(run(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }));
        shown.setContent(message);
        shown.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (slideOver == shown) {
                    hide();
                }
            }
        }, THANKS_MILLIS);
    }

    private Callback<Void> snooze() {
        return run(new Runnable() {
            @Override
            public void run() {
                snoozeAndHide();
            }
        });
    }

    private Callback<Void> optOut() {
        return run(new Runnable() {
            @Override
            public void run() {
                prompter.resetState();
                hide();
            }
        });
    }

    private void snoozeAndHide() {
        prompter.snooze(System.currentTimeMillis());
        hide();
    }

    private void hide() {
        if (slideOver != null) {
            SlideOverlay.hide(getActivity(), slideOver);
            slideOver = null;
        }
    }

    private static Callback<Void> run(final Runnable action) {
        return new Callback<Void>() {
            @Override
            protected void onComplete(Void value) {
                action.run();
            }
        };
    }
}
