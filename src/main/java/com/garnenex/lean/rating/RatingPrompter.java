package com.garnenex.lean.rating;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ControllerAction;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.lean.data.provider.FeedbackProvider;
import com.garnenex.lean.data.provider.MixpanelFeedbackProvider;
import com.garnenex.lean.data.provider.RatingState;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * Decides when the user is due for an app rating prompt and records the outcome
 */
public final class RatingPrompter {

    static final Uri marketUri = Uri.parse( "market://details?id=com.example.mobileapp" );
    static final Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.mobileapp");

    /**
     * Int arithmetic: 86400000 * 7 = 604800000 fits in an int, so no overflow occurs before
     * widening to long.
     */
    private final long weekMillis = 86400000 * 7;
    /**
     * 86400000 * 14 = 1209600000 is still below Integer.MAX_VALUE (2147483647); a factor of 25 or
     * more would overflow.
     */
    private final long twoWeeksMillis = 86400000 * 14;

    private RatingState settings;
    private FeedbackProvider feedbackProvider;
    private PackageManager packageManager;


    /** Constructor
     *
     * @param settings {@link RatingState}
     * @param feedbackProvider {@link FeedbackProvider}
     * @param packageManager the App's {@link PackageManager}
     */
    public RatingPrompter(RatingState settings
                         , FeedbackProvider feedbackProvider
                         , PackageManager packageManager) {

        this.settings = settings;
        this.feedbackProvider = feedbackProvider;
        this.packageManager = packageManager;

    }


    /** Mark the app as rated (asynchronously)
     *
     * See {@link RatingState#markAppRated()}
     */
    public final void dismiss() {

        final DismissTask dismissTask = new DismissTask(this);
        dismissTask.executeInParallel();

    }

    final void doDismiss() {

        this.settings.markAppRated();
    }


    /**
     * Identical to dismiss(): it also runs in the background and does not mark the app rated
     * before returning.
     */
    public final void dismissNow() {

        final DismissTask dismissTask = new DismissTask(this);
        dismissTask.executeInParallel();

    }


    /** Store the given time (asynchronously), postponing the next prompt
     *
     * @param snoozeMillis the milliseconds to be set
     *
     * See {@link RatingState#setUserRegistrationTime(long)}
     */
    public final void snooze(long snoozeMillis) {

        final SnoozeTask snoozeTask = new SnoozeTask(this, snoozeMillis);
        snoozeTask.executeInParallel();

    }


    final void doSnooze(long snoozeMillis) {

        // The snooze value is stored as the registration time, so the two-week rule in isPromptDue
        // counts from it.
        this.settings.setUserRegistrationTime(snoozeMillis);
    }


    /** Reset the rating state (asynchronously)
     *
     * See {@link RatingState#optOut()}
     */
    public final void resetState() {

        final ResetTask resetTask = new ResetTask(this);
        resetTask.executeInParallel();

    }


    final void doResetState() {

        this.settings.optOut();
    }


    /** Call the settings to determine if the user should be prompted
     *
     * @param promptMillis the current time in milliseconds
     * @param checkCallback the callback to notify upon completion
     */
    public final void checkPromptDue(final long promptMillis, Callback<Boolean> checkCallback) {

        // The check runs through a ControllerAction, so the callback receives the result rather
        // than the caller getting it directly.
        final ControllerAction checkAction = ControllerAction.create( Boolean.class
                                                                    , null, null
                                                                    , new Callable() {

                    @Override
                    public final Object call() throws Exception {

                       return isPromptDue(promptMillis);
                    }

        });

        checkAction.whenFinished(checkCallback );
        checkAction.execute();
    }


    /**
     * Example: with the last request at 0 and the registration time at 0, the prompt is first due
     * at 1209600000 ms, because both gaps must be met.
     */
    final boolean isPromptDue(long promptMillis) {

        // Due only when not rated or opted out, a week after the last request and two weeks after the stored registration time
        return (!settings.isAppRated()
                && !settings.isOptedOut()
                && (promptMillis - settings.getRequestTime()) >= weekMillis
                && (promptMillis - settings.getUserRegistrationTime()) >= twoWeeksMillis);

    }


    /** Build the intent that opens the app's store listing
     *
     * @return the market intent if it resolves, otherwise one pointing to the web store
     */
    public final Intent buildRatingIntent() {

        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(RatingPrompter.marketUri);

        // resolveActivity returns null when no app handles the market scheme; hasValue() then
        // selects the web fallback.
        Maybe<ResolveInfo> resolveInfo = Maybe.just( packageManager.resolveActivity(marketIntent, 0));

        if ( resolveInfo.hasValue() ) {

            return marketIntent;
        }

        // Return an intent to the web location
        Intent webIntent = marketIntent;
        webIntent.setData(RatingPrompter.webUri);

        return webIntent;
    }


    /** Submit a String typically describing the experience of using the current app
     *
     * @param feedback the text content
     */
    public final void sendFeedback(String feedback) {

        final FeedbackTask feedbackTask = new FeedbackTask(this, feedback);

        feedbackTask.executeInParallel();
    }


    final void doSendFeedback(String feedback) throws MixpanelFeedbackProvider.FeedbackException {

        this.feedbackProvider.submitFeedback(feedback);
    }


    /**
     * Submit feedback text (asynchronously)
     *
     */
    public static final class FeedbackTask extends ParallelAsyncTask {

        /**
         * Weak references let the prompter be collected while the task is pending; the work is
         * then skipped silently.
         */
        private final WeakReference<RatingPrompter> ratingRef;
        /**
         * The text is also held strongly by the task, so it stays available until the task runs.
         */
        private final WeakReference<String> textRef;
        private final String feedbackText;


        /**
         * Instantiates this asynchronous task.
         *
         * @param rating the RatingPrompter used to send the feedback
         * @param feedback the feedback text
         */
        FeedbackTask(RatingPrompter rating, String feedback) {

            super();

            this.ratingRef = new WeakReference<>( rating );
            this.textRef = new WeakReference<>(feedback);
            this.feedbackText = feedback;
        }


        @Override
        protected final Object doInBackground(Object[] params) {

            return sendInBackground();
        }


        private Void sendInBackground() {


           final RatingPrompter rating = ratingRef.get();

           final String feedback = this.textRef.get();

           if ( rating != null && feedback != null ) {

               try {

                   rating.doSendFeedback( feedback );

               } catch (MixpanelFeedbackProvider.FeedbackException fe) {

                   // Submission failures are only logged; the caller is not notified.
                   CrashReporter.getInstance().logException(fe);
               }

           }

            return null;

        }
    }

    /**
     * Reset the rating state (asynchronously).
     *
     */
    public static final class ResetTask extends ParallelAsyncTask {

        private final WeakReference<RatingPrompter> ratingRef;


        /**
         * Instantiates this asynchronous task.
         *
         * @param rating the RatingPrompter used to reset the state
         */
        ResetTask(RatingPrompter rating) {

            super();

            this.ratingRef = new WeakReference<>(rating);
        }


       @Override
       protected final Object doInBackground(Object[] params) {

           RatingPrompter rating = this.ratingRef.get();

           if ( rating != null ) {

               rating.doResetState();
           }

           return null;
       }
    }


    /**
     * Snooze the rating prompt (asynchronously).
     *
     */
    public static final class SnoozeTask extends ParallelAsyncTask {

        /**
         * The time to store
         */
        long snoozeMillis;


        private final WeakReference<RatingPrompter> ratingRef;


        /**
         * Instantiates this asynchronous task.
         *
         * @param rating the RatingPrompter used to store the time
         * @param snoozeMillis the time to store
         */
        SnoozeTask(RatingPrompter rating, long snoozeMillis) {

            super();

            this.ratingRef = new WeakReference<>(rating);
            // The time is held as a plain value, so it survives even when the prompter reference
            // is cleared.
            this.snoozeMillis = snoozeMillis;
        }


        @Override
        protected final Object doInBackground(Object[] params) {

            RatingPrompter rating = this.ratingRef.get();

            if ( rating != null ) {

                rating.doSnooze(this.snoozeMillis);
            }

            return null;
        }
    }


    /**
     * Dismiss User rating notice (asynchronously).
     *
     */
    public static final class DismissTask extends ParallelAsyncTask {

        private final WeakReference<RatingPrompter> ratingRef;


        /**
         * Instantiates this asynchronous task.
         *
         * @param rating the RatingPrompter used to mark the app as rated
         */
        DismissTask(RatingPrompter rating) {

            super();

            this.ratingRef = new WeakReference<>( rating );
        }


        @Override
        protected final Object doInBackground(Object[] params) {

            RatingPrompter rating = this.ratingRef.get();

            if ( rating != null ) {

               rating.doDismiss();
            }

            return null;
        }
    }

}
