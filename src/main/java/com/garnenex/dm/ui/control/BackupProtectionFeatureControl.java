package com.garnenex.dm.ui.control;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;

import com.garnenex.dm.tracking.model.TimedSample;
import com.garvimex.uscellular.android.R;

/**
 * The secure-backup row: the last backup's result and how much of the backup space is used.
 */
public class BackupProtectionFeatureControl extends ProtectionFeatureItem {

    public BackupProtectionFeatureControl(Context context) {
        super(context);
    }

    public BackupProtectionFeatureControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackupProtectionFeatureControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the bytes stored against the limit, e.g. "1.2 GB of 5.0 GB used"; with no limit
     * known (0 or less) only the bytes stored.
     */
    public void updateUsage(TimedSample sample, long limit) {
        String used = Formatter.formatShortFileSize(getContext(), sample.dataUsed);
        if (limit > 0) {
            setDetailText(getContext().getString(R.string.backup_feature_usage_of_limit, used,
                    Formatter.formatShortFileSize(getContext(), limit)));
        } else {
            setDetailText(getContext().getString(R.string.backup_feature_usage, used));
        }
    }
}
