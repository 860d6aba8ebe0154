/*
 * Hosts the junk-cleaning screen: it reads the unused apps and files passed in its intent, builds
 * a CleanerPresenterImpl with them and then draws whatever CleanerViewState the presenter pushes
 * through render. render switches between a pre-clean message layout and a cleaning layout by
 * state number 0 to 3, and wires or removes the checkbox and button listeners that call back into
 * the presenter. The last rendered state is kept so onSaveInstanceState can store its number,
 * message flag and animation progress, which onCreate reads back and renders before handing the
 * number to a new presenter. Results of app-cleaning activities are forwarded to the presenter as
 * finished steps.
 */
package com.garnenex.storage.manager.junkcleaner.cleaner.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.common.cache.ModelCache;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.data.provider.VersionProvider;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.storage.manager.junkcleaner.cleaner.settings.PreCleanMessagePrefsImpl;
import com.garnenex.storage.manager.junkcleaner.cleaner.task.CleanerScreenImpl;
import com.garnenex.storage.manager.junkcleaner.cleaner.ui.CleanerView;
import com.garnenex.storage.manager.junkcleaner.cleaner.ui.model.CleanerViewState;
import com.garnenex.storage.manager.junkcleaner.cleaner.ui.presenter.CleanerPresenter;
import com.garnenex.storage.manager.junkcleaner.cleaner.ui.presenter.CleanerPresenterImpl;
import com.garnenex.storage.manager.usage.controller.StorageUsageController;
import com.garvimex.GarviMexApi;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.StorageApi;
import com.garvimex.tools.data.UnusedFile;
import com.garvimex.uscellular.android.R;

import java.util.List;

/**
 * Activity that cleans the junk items found on the user's device.
 * For now, this junk items involve applications and system files that are considered unused.
 * This activity receives two serializable lists through its intent:
 * - a list of {@link UnusedApp}
 * - a list of {@link UnusedFile}
 */
public class UnusedItemsCleanerActivity extends AppCompatActivity implements CleanerView {

    private static final LogHelper LOG = new LogHelper(UnusedItemsCleanerActivity.class);

    // UI
    private View preCleanLayout;
    private CheckBox dontShowAgainCheckBox;
    private Button cleanButton;
    private View cleaningLayout;
    private TextView cleaningStatusText;
    private ImageView cleaningStatusImage;

    private CleanerPresenter presenter;
    /**
     * Last state passed to render; it is null until the first render, and while it is null
     * onSaveInstanceState stores nothing.
     */
    private CleanerViewState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyTheme(this);

        this.setContentView(R.layout.storage_manager_junk_cleaner_unused_items_cleaner_activity);

        this.preCleanLayout = findViewById(R.id.storage_manager_junk_cleaner_unused_items_cleaner_app_preclean_message_layout);
        this.dontShowAgainCheckBox = (CheckBox) findViewById(R.id.storage_manager_junk_cleaner_unused_items_cleaner_app_preclean_message_dont_show_again_checkbox);
        this.cleanButton = (Button) findViewById(R.id.storage_manager_junk_cleaner_unused_items_cleaner_app_preclean_message_clean_button);

        // Both layouts start hidden so nothing shows until a restored state or the presenter
        // renders one.
        this.preCleanLayout.setVisibility(View.INVISIBLE);

        this.cleaningLayout = findViewById(R.id.storage_manager_junk_cleaner_unused_items_cleaner_cleaning_layout);
        this.cleaningStatusText = (TextView) findViewById(R.id.storage_manager_junk_cleaner_unused_items_cleaner_cleaning_status_text);
        this.cleaningStatusImage = (ImageView) findViewById(R.id.storage_manager_junk_cleaner_unused_item_cleaner_cleaning_status_image);

        this.cleaningLayout.setVisibility(View.INVISIBLE);

        // Each list is Maybe.nothing() when its extra is missing or is not a List; the presenter
        // treats both missing as nothing to clean.
        final Maybe<List<UnusedApp>> passedUnusedApps = parseUnusedApps(getIntent());
        final Maybe<List<UnusedFile>> passedUnusedFiles = parseUnusedFiles(getIntent());

        // On recreation the three values written by onSaveInstanceState are read back; preClean
        // and percentage always get a value here, because getBoolean and getFloat return false and
        // 0 for a missing key.
        if (savedInstanceState != null) {
            final int state = (Integer) savedInstanceState.get("storage_cleaner_view_model_state");
            final Maybe<Boolean> preClean = new Maybe<>(savedInstanceState.getBoolean("storage_cleaner_view_model_preclean"));
            final Maybe<Float> percentage = new Maybe<>(savedInstanceState.getFloat("storage_cleaner_view_model_percentage"));

            this.state = new CleanerViewState(state, passedUnusedApps, passedUnusedFiles, preClean, percentage);
            // The restored state is drawn here because the presenter, given a state number other
            // than -1, only stores its own copy and neither renders nor starts cleaning. The state
            // 0 click listeners read the presenter field only when tapped, after it is assigned
            // below.
            render(this.state);

            presenter = new CleanerPresenterImpl(this,
                    new CleanerScreenImpl(UnusedItemsCleanerActivity.this),
                    new PreCleanMessagePrefsImpl(new PreferenceHelper(this)),
                    GarviMexApi.getInstance(this).getStorageApi(),
                    new StorageUsageController(ModelCache.getInstance(this),
                            GarviMexApi.getInstance(this).getStorageApi()),
                    new VersionProvider(this),
                    AnalyticsHelper.getAnalyticsTracker(this),
                    passedUnusedApps,
                    passedUnusedFiles,
                    state
            );
        } else {
            // -1 tells the presenter there is no saved state, so it picks the first screen itself
            // and renders it.
            presenter = new CleanerPresenterImpl(this,
                    new CleanerScreenImpl(UnusedItemsCleanerActivity.this),
                    new PreCleanMessagePrefsImpl(new PreferenceHelper(this)),
                    GarviMexApi.getInstance(this).getStorageApi(),
                    new StorageUsageController(ModelCache.getInstance(this),
                            GarviMexApi.getInstance(this).getStorageApi()),
                    new VersionProvider(this),
                    AnalyticsHelper.getAnalyticsTracker(this),
                    passedUnusedApps,
                    passedUnusedFiles,
                    -1);
        }
    }

    @NonNull
    private static Maybe<List<UnusedApp>> parseUnusedApps(final Intent intent) {
        if (intent != null && intent.hasExtra("unused_apps")) {
            try {
                return Maybe.just((List<UnusedApp>) intent.getSerializableExtra("unused_apps"));
            } catch (ClassCastException c) {
                LOG.error("Could not cast given list of unused apps", c);
                return Maybe.nothing();
            }
        }
        return Maybe.nothing();
    }

    @NonNull
    private static Maybe<List<UnusedFile>> parseUnusedFiles(final Intent intent) {
        if (intent != null && intent.hasExtra("unused_files")) {
            try {
                return Maybe.just((List<UnusedFile>) intent.getSerializableExtra("unused_files"));
            } catch (ClassCastException c) {
                LOG.error("Could not cast given list of unused files", c);
                return Maybe.nothing();
            }
        }
        return Maybe.nothing();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Each result with request code UNUSED_APP_CLEAN_REQUEST_CODE counts as one finished
        // app-cleaning step. The result code is ignored, so a cancelled step still counts.
        if (requestCode == StorageApi.UNUSED_APP_CLEAN_REQUEST_CODE && this.presenter != null) {
            this.presenter.onTaskFinished();
        }
    }

    @Override
    public final void render(final CleanerViewState state) {
        this.state = state;

        // 0: pre-cleaning message
        if (state.state == 0) {

            if (state.showPreCleaningMessage.hasValue()) {
                // The checkbox means the opposite of the flag: a flag of true (keep showing the
                // message) leaves it unchecked.
                dontShowAgainCheckBox.setChecked(!state.showPreCleaningMessage.getValue());
            }

            this.dontShowAgainCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Sends the inverted checkbox value, so checking it sends false; the presenter
                    // stores that as the flag and re-renders, which sets the same checked value
                    // back and reinstalls these listeners.
                    presenter.setDontShowAgain(!dontShowAgainCheckBox.isChecked());
                }
            });

            this.cleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    presenter.startCleaning();
                }
            });

            this.cleaningLayout.setVisibility(View.INVISIBLE);
            this.preCleanLayout.setVisibility(View.VISIBLE);

        // 1: cross-fade animation into the cleaning screen
        } else if (state.state == 1) {
            if (state.showPreCleaningMessage.hasValue()) {
                dontShowAgainCheckBox.setChecked(!state.showPreCleaningMessage.getValue());
            }
            // Listeners are removed from state 1 on, so taps on the fading or hidden controls
            // cannot start cleaning again or change the preference mid-run.
            dontShowAgainCheckBox.setOnClickListener(null);
            cleanButton.setOnClickListener(null);

            cleaningStatusText.setText(getString(R.string.storage_manager_junk_cleaner_unused_items_cleaner_status_in_progress));
            cleaningStatusImage.setImageResource(R.drawable.error_view_dashed_circle);

            preCleanLayout.setVisibility(View.VISIBLE);
            cleaningLayout.setVisibility(View.VISIBLE);

            if (state.cleanerAnimationProgress.hasValue()) {
                // Cross-fade driven by the animation progress: at 0.25 the message layout has
                // alpha 0.75 and the cleaning layout 0.25.
                preCleanLayout.setAlpha(1 - state.cleanerAnimationProgress.getValue());
                cleaningLayout.setAlpha(state.cleanerAnimationProgress.getValue());
            }
        // 2: cleaning in progress
        } else if (state.state == 2) {
            dontShowAgainCheckBox.setOnClickListener(null);
            cleanButton.setOnClickListener(null);

            preCleanLayout.setVisibility(View.INVISIBLE);

            cleaningStatusText.setText(getString(R.string.storage_manager_junk_cleaner_unused_items_cleaner_status_in_progress));
            cleaningStatusImage.setImageResource(R.drawable.error_view_dashed_circle);
            // The rotation spins the dashed circle until state 3 swaps in the solid circle.
            final Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_about_center);
            cleaningStatusImage.startAnimation(rotateAnimation);

            // Alpha is reset to 1 because state 1 may have left this layout partly faded.
            cleaningLayout.setAlpha(1);
            cleaningLayout.setVisibility(View.VISIBLE);

        // 3: cleaning completed
        } else if (state.state == 3) {
            dontShowAgainCheckBox.setOnClickListener(null);
            cleanButton.setOnClickListener(null);

            preCleanLayout.setVisibility(View.INVISIBLE);

            cleaningStatusText.setText(getString(R.string.storage_manager_junk_cleaner_unused_items_cleaner_status_complete));
            cleaningStatusImage.setImageResource(R.drawable.error_view_solid_circle);
            // Clears the rotation animation set on the image in state 2.
            cleaningStatusImage.setAnimation(null);

            cleaningLayout.setAlpha(1);
            cleaningLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called, so the screen closes only when the presenter
        // finishes it, which it does just in states 0 and 3.
        presenter.onBack();
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (this.state != null) {
            savedInstanceState.putInt("storage_cleaner_view_model_state", this.state.state);
            // A missing flag is saved as true, the same default startCleaning uses, and a missing
            // progress as 0.
            savedInstanceState.putBoolean("storage_cleaner_view_model_preclean", this.state.showPreCleaningMessage.hasValue()
                    ? this.state.showPreCleaningMessage.getValue() : true);
            savedInstanceState.putFloat("storage_cleaner_view_model_percentage", this.state.cleanerAnimationProgress.hasValue()
                    ? this.state.cleanerAnimationProgress.getValue() : 0);
        }
    }
}
