/*
 * Builds the backup options panel: eight category rows keyed by MediaCategory, plus an auto-backup
 * row and a backup-over-wifi row. setAllItemDetails must run before any row is clicked, because
 * every click handler reads the BackupSelection it stores. Category clicks update that selection
 * and rerun the capacity check, which locks unselected rows that would exceed capacity. The
 * auto-backup row switches the whole selection on or off and saves the choice through
 * BackupOptionsStore. It also shows or hides the wifi row and sends an analytics event with each
 * category's checked state.
 */
package com.garnenex.backup.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garnenex.backup.BackupHelpers;
import com.garnenex.backup.BackupSelection;
import com.garnenex.backup.WifiBackupPrompt;
import com.garvimex.base.data.MediaCategory;
import com.garnenex.backup.data.model.BackupItemDetails;
import com.garnenex.backup.settings.BackupOptionsStore;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.common.util.Callback;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.PeoplePropertyTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garvimex.uscellular.android.R;

import java.util.HashMap;

public class BackupItemList extends FrameLayout{

    public interface OnBackupOptionClickedListener {

    }

    LinearLayout documentContainer;
    BackupOptionsStore settings;
    BackupItem autoBackupItem;
    View autoBackupSeparator;
    BackupItem backupOverWifiItem;
    /**
     * Holds one row per category; category keys from the selection's details are looked up here,
     * so a key without a row yields null.
     */
    private HashMap<MediaCategory, BackupItem> itemsByMediaType = new HashMap<MediaCategory, BackupItem>();
    /**
     * Stays null until setAllItemDetails runs, and the click handlers and refreshItemStates all
     * dereference it.
     */
    BackupSelection backupSelection;
    private PeoplePropertyTracker propertyTracker;

    private LogHelper logger = new LogHelper(getClass().getSimpleName());

    private OnBackupOptionClickedListener optionClickedListener;

    public BackupItemList(Context context) {
        super(context);
        initViews(context);
    }

    public BackupItemList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BackupItemList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews (final Context context) {

        inflate(context, R.layout.backup_item_list, this);

        propertyTracker = AnalyticsHelper.getPeopleTracker(context);

        this.itemsByMediaType.put(MediaCategory.CALLS, (BackupItem) this.findViewById(R.id.calls));
        this.itemsByMediaType.put(MediaCategory.SMS, (BackupItem) this.findViewById(R.id.sms));
        this.itemsByMediaType.put(MediaCategory.CONTACTS, (BackupItem) this.findViewById(R.id.contacts));
        this.itemsByMediaType.put(MediaCategory.BOOKMARKS, (BackupItem) this.findViewById(R.id.bookmarks));
        this.itemsByMediaType.put(MediaCategory.PICTURES, (BackupItem) this.findViewById(R.id.photos));
        this.itemsByMediaType.put(MediaCategory.VIDEOS, (BackupItem) this.findViewById(R.id.videos));
        this.itemsByMediaType.put(MediaCategory.AUDIOS, (BackupItem) this.findViewById(R.id.music));
        this.itemsByMediaType.put(MediaCategory.DOCUMENTS, (BackupItem) this.findViewById(R.id.documents));

        this.documentContainer = (LinearLayout) this.findViewById(R.id.document_container);
        this.autoBackupItem = (BackupItem)this.findViewById(R.id.auto_backup);
        this.autoBackupSeparator = this.findViewById(R.id.auto_backup_separator);
        this.backupOverWifiItem = (BackupItem)this.findViewById(R.id.backup_over_wifi);
        this.settings = new BackupOptionsStore(context);

        for (BackupItem item : this.itemsByMediaType.values()) {
            // All category rows share one listener; each row has already toggled its own check
            // state before this listener runs.
            item.setOnClickListener(this.itemClickListener);
        }

        // Setting rows show no count text.
        this.autoBackupItem.setBucketCount("");
        this.autoBackupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the selection's all-selected flag, so false
                // becomes true. It is then applied to the selection, the row, the store and the
                // people property in that order.
                boolean newStatus = !backupSelection.getAllSelected();
                backupSelection.setAllSelected(newStatus);
                autoBackupItem.setItemClicked(newStatus);
                settings.setAutoBackupEnabled(newStatus);
                propertyTracker.setProperty("Automatic backups enabled", newStatus);
                // Turning auto backup on also turns backup over wifi on, and turning it off turns
                // wifi off, so the wifi row and setting follow the auto-backup state.
                backupSelection.setPartialSelected(newStatus);
                backupOverWifiItem.setItemClicked(newStatus);
                settings.setBackupOverWifi(newStatus);
                // The wifi row and its separator are visible only while auto backup is on.
                backupOverWifiItem.setVisibility(newStatus ? VISIBLE : GONE);
                autoBackupSeparator.setVisibility(newStatus ? VISIBLE : GONE);

                Analytic.Event autoBackupAnalyticsEvent;
                if (newStatus) {
                    autoBackupAnalyticsEvent= Analytic.Event.AUTO_BACKUP_ENABLED;
                } else {
                    autoBackupAnalyticsEvent= Analytic.Event.AUTO_BACKUP_DISABLED;
                }

                AnalyticsTracker analytics = AnalyticsHelper.getAnalyticsTracker(getContext());
                BackupHelpers helper = new BackupHelpers();

                // Each category is read from the details map, and a category missing from the map
                // would throw when isChecked is read.
                HashMap<MediaCategory, BackupItemDetails> options = backupSelection.getItemDetails();
                analytics.track(new Analytic.Builder()
                        .withEvent(autoBackupAnalyticsEvent)
                        .withProperty(Analytic.Property.CALL_LOGS, options.get(MediaCategory.CALLS).isChecked)
                        .withProperty(Analytic.Property.SMS, options.get(MediaCategory.SMS).isChecked)
                        .withProperty(Analytic.Property.CONTACTS, options.get(MediaCategory.CONTACTS).isChecked)
                        .withProperty(Analytic.Property.BOOKMARKS, options.get(MediaCategory.BOOKMARKS).isChecked)
                        .withProperty(Analytic.Property.PHOTOS, options.get(MediaCategory.PICTURES).isChecked)
                        .withProperty(Analytic.Property.VIDEOS, options.get(MediaCategory.VIDEOS).isChecked)
                        .withProperty(Analytic.Property.MUSIC, options.get(MediaCategory.AUDIOS).isChecked)
                        .withProperty(Analytic.Property.DOCUMENTS, options.get(MediaCategory.DOCUMENTS).isChecked)
                        .build());
            }
        });

        this.backupOverWifiItem.setBucketCount("");
        this.backupOverWifiItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning wifi-only backup off goes through a prompt, while turning it on applies
                // at once.
                if(backupSelection.getPartialSelected()) {
                    WifiBackupPrompt.showWifiPrompt(context,R.string.backup_over_wifi_alert_title, R.string.backup_over_wifi_alert_message, new Callback(){
                        @Override protected final void onComplete(Object result) {
                            // The prompt's result is inverted: a true result leaves wifi-only
                            // backup off, and a false result keeps it on.
                            boolean newStatus = !(Boolean)result;
                            backupSelection.setPartialSelected(newStatus);
                            backupOverWifiItem.setItemClicked(newStatus);
                            settings.setBackupOverWifi(newStatus);
                        }
                    });
                }
                else {
                    backupSelection.setPartialSelected(true);
                    backupOverWifiItem.setItemClicked(true);
                    settings.setBackupOverWifi(true);
                }
            }
        });
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final BackupItem b = (BackupItem) v;

                // The row has already flipped its flag, so a selected row means the user just
                // checked it, and the category is added to the selection.
                if(b.isItemSelected())
                {
                    backupSelection.selectItem(b.getMediaType());
                }
                else
                {
                    backupSelection.deselectItem(b.getMediaType());
                }

                // Reruns the capacity check over every category after each change, because the
                // selection just changed.
                refreshItemStates();
                if (optionClickedListener != null) {
                    OnBackupOptionClickedListener listener = optionClickedListener;
                }
            }
        };

    private void refreshItemStates() {
        for(MediaCategory m :  backupSelection.getItemDetails().keySet()) {
            // Only unselected rows are checked, so a selected row keeps its state; an unselected
            // row that would exceed capacity is greyed and locked, otherwise it is unlocked.
            if(!this.itemsByMediaType.get(m).isItemSelected()) {
                if (backupSelection.wouldExceedCapacity(m)) {
                    itemsByMediaType.get(m).setLimitExceeded(true);
                }
                else {
                    itemsByMediaType.get(m).setLimitExceeded(false);
                }
            }
        }
    }

    public void setAllItemDetails(BackupSelection bk, String warning)
    {
        backupSelection = bk;

        for(MediaCategory mediaType : backupSelection.getItemDetails().keySet()){
            BackupItem item = this.itemsByMediaType.get(mediaType);
            BackupItemDetails details = backupSelection.getItemDetails().get(mediaType);
            item.setItemClicked(details.isChecked);

            // A negative count leaves the row's count text unchanged.
            if(details.itemCount >= 0) {

                // The text is the count and a space, followed by the formatted size only when the
                // size is nonzero; for example, a count of 12 with size 0 gives "12 ".
                StringBuilder bucketINtoString = new StringBuilder(Long.toString(details.itemCount)).append(" ");
                if(details.itemSize == 0L){
                    bucketINtoString.append("");
                }else{
                    bucketINtoString.append((new DataSizeFormatter(this.getContext())).formatSizeWithSuffixInParens(details.itemSize));
                }

                item.setBucketCount(bucketINtoString.toString());
            }

            item.setMediaType(mediaType);
            StringBuilder sb = new StringBuilder("setAllItemDetails mediaType: ")
                    .append(mediaType)
                    .append(" itemCount ")
                    .append(details.itemCount);
        }
        // Runs after every row is filled, so the capacity check sees the new checked states.
        refreshItemStates();
        boolean state = backupSelection.getAllSelected();
        this.autoBackupItem.setItemClicked(state);
        this.backupOverWifiItem.setItemClicked(backupSelection.getPartialSelected());
        // The wifi row is shown only when everything is selected, matching the auto-backup click
        // handler.
        this.backupOverWifiItem.setVisibility(state ? VISIBLE : GONE);
        this.autoBackupSeparator.setVisibility(state ? VISIBLE : GONE);

        // Every row receives the same warning text.
        setLimitWarning(warning);
    }

    private void setLimitWarning(String warning) {
        for (BackupItem item : this.itemsByMediaType.values()) {
            item.setBackupLimitWarning(warning);
        }
    }

    /**
     * Unlocks every category row, then the capacity check locks again the unselected rows that
     * would exceed capacity.
     */
    public void setItemsClickable() {


        for (BackupItem item : this.itemsByMediaType.values()) {
            item.setClickable(true);
        }

        refreshItemStates();
    }

    public void setOnBackupOptionClickedListener(OnBackupOptionClickedListener listener) {
        optionClickedListener = listener;
    }
}
