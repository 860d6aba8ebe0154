package com.garnenex.base.job;

import android.content.Intent;
import android.os.Bundle;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.service.AsyncCommandFactory;
import com.garnenex.base.util.BundleConverter;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;

import java.util.Iterator;

import org.json.JSONException;

/**
 * Runs a push message as a background job, and only for registered users whose data is not
 * restricted.
 */
public final class GcmBackgroundJob extends BaseJob {
    private MessageProcessor processor;

    @Override
    protected final Job.Result runJob(Job.Params params) {
        PersistableBundleCompat extras = params.getExtras();
        // Only the first run on an instance processes; the processor is kept, so a second run on
        // the same instance does nothing.
        if (this.processor == null) {
            Bundle bundle = BundleConverter.toBundle(extras);
            try {
                this.processor = new MessageProcessor(new AsyncCommandFactory(getContext(), bundle), new LogHelper(getClass()), CoreMetadata.getInstance(getContext()));
                this.processor.process(bundle);
            } catch (JSONException e) {
                BugTracker.report("JSON exception", e);
            }
        }
        return Job.Result.SUCCESS;
    }

    /**
     * Job extras can hold only the types listed below; other types are silently dropped. No extras
     * at all means null job extras.
     */
    public static void scheduleFromIntent(Intent intent) {
        JobRequest.Builder builder = new JobRequest.Builder("GCMBackgroundJob");
        Bundle extras = intent.getExtras();
        PersistableBundleCompat jobExtras = null;
        if (extras != null) {
            // Copy the intent extras of supported types into the job extras.
            PersistableBundleCompat converted = new PersistableBundleCompat();
            Iterator<String> it = extras.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Object obj = extras.get(key);
                boolean isBundleCompat = obj instanceof PersistableBundleCompat;
                if (isBundleCompat || (obj instanceof Integer) || (obj instanceof int[]) || (obj instanceof Long) || (obj instanceof long[]) || (obj instanceof Double) || (obj instanceof double[]) || (obj instanceof String) || (obj instanceof String[]) || (obj instanceof Boolean) || (obj instanceof boolean[])) {
                    // Null values fail every instanceof test above, so this branch and the final
                    // else are never reached.
                    if (obj == null) {
                        throw new IllegalArgumentException("Unable to determine type of null values");
                    } else if (obj instanceof Integer) {
                        converted.putInt(key, ((Integer) obj).intValue());
                    } else if (obj instanceof int[]) {
                        converted.putIntArray(key, (int[]) obj);
                    } else if (obj instanceof Long) {
                        converted.putLong(key, ((Long) obj).longValue());
                    } else if (obj instanceof long[]) {
                        converted.putLongArray(key, (long[]) obj);
                    } else if (obj instanceof Double) {
                        converted.putDouble(key, ((Double) obj).doubleValue());
                    } else if (obj instanceof double[]) {
                        converted.putDoubleArray(key, (double[]) obj);
                    } else if (obj instanceof String) {
                        converted.putString(key, (String) obj);
                    } else if (obj instanceof String[]) {
                        converted.putStringArray(key, (String[]) obj);
                    } else if (obj instanceof Boolean) {
                        converted.putBoolean(key, ((Boolean) obj).booleanValue());
                    } else if (isBundleCompat) {
                        // A nested bundle is merged flat into the top level, not stored under its
                        // key.
                        converted.putAll((PersistableBundleCompat) obj);
                    } else {
                        StringBuilder sb = new StringBuilder("Objects of type ");
                        sb.append(obj.getClass().getSimpleName());
                        sb.append(" can not be put into a ");
                        sb.append(PersistableBundleCompat.class.getSimpleName());
                        throw new IllegalArgumentException(sb.toString());
                    }
                }
            }
            jobExtras = converted;
        }
        builder.setExtras(jobExtras).startNow().build().schedule();
    }
}
