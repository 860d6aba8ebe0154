/*
 * Shows the initial-backup alert with a primary button that opens the backup screen, an Ignore
 * button that asks for confirmation, and a link to the backup article. Views are looked up in
 * onCreateView and wired in bindAlert, so bindAlert relies on onCreateView having run first.
 * Tapping the primary button sets backupRequested. When the user returns and onResume runs, the
 * fragment registers the initial-backup alert as active and closes the overlay if that call
 * returned 0.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garnenex.backup.reminder.InitialBackupAlert;
import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.uscellular.android.R;

public class InitialBackupAlertFragment extends AlertFragment {

    /**
     * Set only by the primary button and cleared in onResume, so the registration check runs once
     * per trip to the backup screen.
     */
    boolean backupRequested = false;
    TroubleshootingArticleLinkView troubleshootingArticleLink;
    private Button primaryButton;
    private Button moreButton;

    @Override
    protected final int getLayoutResId() {
        return R.layout.initial_backup_alert_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        primaryButton = (Button)root.findViewById(R.id.alert_fragment_primary_button);
        troubleshootingArticleLink = (TroubleshootingArticleLinkView) root
                .findViewById(R.id.troubleshooting_article_link_view);
        moreButton = (Button) root.findViewById(R.id.alert_fragment_more_button);

        return root;
    }

    @Override
    protected final void bindAlert(){
        super.bindAlert();

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                trackEvent("Initial Backup", "Display backup");
                backupRequested = true;
                ActivityNavigatorFactory.create(getActivity()).openBackup();
            }
        });
        moreButton.setText(R.string.ignore);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                confirmIgnore("Initial Backup");
            }
        });

        troubleshootingArticleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                trackArticleOpen("Initial Backup");
                openArticle("backup");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if(backupRequested) {
            // A result of 0 closes the overlay; any other value leaves the alert on screen.
            int result = new InitialBackupAlert(getActivity()).markActive(true).register();
            if(result == 0) {
                closeOverlay();
            }
            // Cleared whatever the result, so a later resume without a new tap does not register
            // again.
            backupRequested = false;
        }
    }
}
