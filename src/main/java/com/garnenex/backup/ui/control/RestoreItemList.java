/*
 * Builds the restore options panel: the same eight category rows plus a spinner for choosing a
 * snapshot. setAllItemDetails stores a BackupSnapshotSelection and fills each row from its
 * details. Picking a spinner entry selects that snapshot by position and refills the rows.
 * Category clicks only add the category to the selection or remove it. Rows whose category has a
 * zero item count are unchecked and locked, and the details' checked flag is cleared to match.
 */
package com.garnenex.backup.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.garnenex.backup.BackupSnapshotSelection;
import com.garvimex.base.data.MediaCategory;
import com.garnenex.backup.data.model.BackupItemDetails;
import com.garnenex.common.helper.LogHelper;
import com.garvimex.uscellular.android.R;

import java.util.HashMap;

public class RestoreItemList extends FrameLayout{

    public interface OnRestoreOptionClickedListener {

    }

    LinearLayout documentContainer;
    Spinner restoreSpinner;
    private HashMap<MediaCategory, BackupItem> itemsByMediaType = new HashMap<MediaCategory, BackupItem>();
    /**
     * Stays null until setAllItemDetails runs, and the spinner and row listeners dereference it.
     */
    private BackupSnapshotSelection restoreSelection;

    private LogHelper logger = new LogHelper(getClass().getSimpleName());
    ArrayAdapter<String> adapter;
    private OnRestoreOptionClickedListener optionClickedListener;

    public RestoreItemList(Context context) {
        super(context);
        initViews(context);
    }

    public RestoreItemList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RestoreItemList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews (final Context context) {

        inflate(context, R.layout.restore_item_list, this);

        this.itemsByMediaType.put(MediaCategory.CALLS, (BackupItem) this.findViewById(R.id.calls));
        this.itemsByMediaType.put(MediaCategory.SMS, (BackupItem) this.findViewById(R.id.sms));
        this.itemsByMediaType.put(MediaCategory.CONTACTS, (BackupItem) this.findViewById(R.id.contacts));
        this.itemsByMediaType.put(MediaCategory.BOOKMARKS, (BackupItem) this.findViewById(R.id.bookmarks));
        this.itemsByMediaType.put(MediaCategory.PICTURES, (BackupItem) this.findViewById(R.id.photos));
        this.itemsByMediaType.put(MediaCategory.VIDEOS, (BackupItem) this.findViewById(R.id.videos));
        this.itemsByMediaType.put(MediaCategory.AUDIOS, (BackupItem) this.findViewById(R.id.music));
        this.itemsByMediaType.put(MediaCategory.DOCUMENTS, (BackupItem) this.findViewById(R.id.documents));

        this.documentContainer = (LinearLayout) this.findViewById(R.id.document_container);
        this.restoreSpinner = (Spinner) this.findViewById(R.id.restore_select_spinner);

        for (BackupItem item : this.itemsByMediaType.values()) {
            item.setOnClickListener(this.itemClickListener);
        }

        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        restoreSpinner.setAdapter(adapter);
        restoreSpinner.setSelection(0, false);
        restoreSpinner.setOnItemSelectedListener(spinnerListener);
    }

    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

            // The spinner position is passed directly as the snapshot index, then the rows are
            // refilled with the zero-count check enabled.
            restoreSelection.selectSnapshot(position);
            updateItemDetails(false);
        }
        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
        }
    };

    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            final BackupItem b = (BackupItem) v;

            // The row has already flipped its own flag, so its current state is what the selection
            // records.
            if(b.isItemSelected())
                restoreSelection.selectItem(b.getMediaType());
            else
                restoreSelection.deselectItem(b.getMediaType());

            if (optionClickedListener != null) {
                OnRestoreOptionClickedListener listener = optionClickedListener;
            }
        }
    };

    private void refreshItemStates() {
        for(MediaCategory m : restoreSelection.getItemDetails().keySet()) {
            // A zero count leaves nothing to restore, so the row is locked and unchecked, and the
            // stored flag is cleared to match the row.
            if(restoreSelection.getItemDetails().get(m).itemCount == 0) {
                itemsByMediaType.get(m).setClickable(false);
                itemsByMediaType.get(m).setItemClicked(false);
                restoreSelection.getItemDetails().get(m).isChecked = false;
            }
            else
                itemsByMediaType.get(m).setClickable(true);
        }
    }

    public void setAllItemDetails(BackupSnapshotSelection bk)
    {
        restoreSelection = bk;
        updateItemDetails(false);
    }

    /**
     * With onLoading true the zero-count check is skipped; the calls in this class pass false.
     */
    private void updateItemDetails(boolean onLoading) {
        for(MediaCategory mediaType : restoreSelection.getItemDetails().keySet()){
            BackupItem item = this.itemsByMediaType.get(mediaType);

            BackupItemDetails details = restoreSelection.getItemDetails().get(mediaType);
            item.setItemClicked(details.isChecked);

            // A negative count keeps the previous text; otherwise only the number is shown,
            // without a size.
            if(details.itemCount >= 0) {
                item.setBucketCount(Integer.toString(details.itemCount));
            }

            item.setMediaType(mediaType);
            StringBuilder sb = new StringBuilder("setAllItemDetails mediaType: ")
                    .append(mediaType)
                    .append(" itemCount ")
                    .append(details.itemCount);
        }

        if(!onLoading)
            refreshItemStates();
    }

    /**
     * Relocks zero-count rows rather than unlocking every row, then lets the spinner take clicks.
     */
    public void setItemsClickable() {
        refreshItemStates();
        restoreSpinner.setClickable(true);
    }

    public void setOnRestoreOptionClickedListener(OnRestoreOptionClickedListener listener) {
        optionClickedListener = listener;
    }
}
