/*
 * Reminds the user to back up and opens the backup screen from its primary button. The click sets
 * backupPending, and when the fragment resumes after the user comes back, onResume registers a
 * fresh active backup reminder alert. It closes the overlay only when that registration returns 0.
 * The more button is relabelled as ignore and asks for confirmation, and the article link opens
 * the backup article.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garnenex.backup.reminder.BackupReminderAlert;
import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.uscellular.android.R;

public class BackupReminderAlertFragment extends AlertFragment {

    private Button primaryButton;
    private Button moreButton;
    TroubleshootingArticleLinkView articleLinkView;
    /**
     * Set only by the primary button click and cleared in onResume, so the re-register check runs
     * once for each trip to the backup screen.
     */
    boolean backupPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        primaryButton = (Button) view.findViewById(R.id.alert_fragment_primary_button);
        articleLinkView = (TroubleshootingArticleLinkView) view.findViewById(R.id.troubleshooting_article_link_view);
        moreButton = (Button) view.findViewById(R.id.alert_fragment_more_button);

        return view;
    }


    @Override
    protected final int getLayoutResId() {
        return R.layout.backup_reminder_alert_fragment_layout;
    }

    @Override
    protected final void bindAlert() {
        super.bindAlert();

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("Backup Reminder", "Display backup");
                // The flag is set before navigating because onResume fires when the user returns
                // from the backup screen, which is where it is read.
                backupPending = true;
                ActivityNavigatorFactory.create(hostContext).openBackup();
            }
        });

        moreButton.setText(R.string.ignore);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text "Backup Reminder" is passed in for the confirmation flow.
                confirmIgnore("Backup Reminder");
            }
        });

        articleLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackArticleOpen("Backup Reminder");
                openArticle("backup");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (backupPending) {
            BackupReminderAlert alert = new BackupReminderAlert(getActivity());
            // Any result other than 0 leaves the overlay open; the flag is cleared in both cases
            // so a later resume without a new click does nothing.
            if (alert.markActive(true).register() == 0) {
                closeOverlay();
            }
            backupPending = false;
        }
    }
}
