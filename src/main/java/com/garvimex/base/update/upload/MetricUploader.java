/*
 * Runs one metric upload: fetches temporary credentials, builds an S3 client from them, uploads
 * every queued snapshot file under the bucket and key prefix the credentials name, then stores the
 * upload time. Each stage reports success or failure through MetricsUploadReporter and maps to a
 * job result, which both upload jobs return directly. The public constructor wires the default
 * implementations; the private one takes them as parameters.
 */
package com.garvimex.base.update.upload;

import android.content.Context;

import com.amazonaws.auth.BasicSessionCredentials;
import com.evernote.android.job.Job;
import com.garnenex.common.util.BugTracker;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.base.update.api.MetricUploadCredentialsApiClient;
import com.garvimex.base.update.api.MetricUploadCredentialsClient;
import com.garvimex.base.update.data.provider.MetricCredentials;
import com.garvimex.base.update.data.provider.MetricS3Provider;
import com.garvimex.base.update.data.provider.PlusUnescapingS3Client;
import com.garvimex.base.update.events.MetricsUploadReporter;
import com.garvimex.base.update.events.SnapshotManager;

public final class MetricUploader {

    private Context context;

    private FileKeyValueDao preferences;

    private final MetricsUploadReporter uploadStatus;

    private final MetricUploadCredentialsClient credentialsClient;

    public MetricUploader(Context context) {
        this(context,
                new FileKeyValueDao(context),
                new MetricsUploadReporter(context),
                new MetricUploadCredentialsApiClient(context)
        );
    }

    private MetricUploader(Context context, FileKeyValueDao preferences,
                           MetricsUploadReporter uploadStatus,
                           MetricUploadCredentialsClient credentialsClient) {
        this.context = context;
        this.preferences = preferences;
        this.uploadStatus = uploadStatus;
        this.credentialsClient = credentialsClient;
    }

    public Job.Result upload() {
        MetricCredentials credentials;
        BasicSessionCredentials basicSessionCredentials;
        try {
            credentials = credentialsClient.fetchCredentials();
            basicSessionCredentials = new BasicSessionCredentials(
                    credentials.accessKeyId,
                    credentials.secretAccessKey,
                    credentials.sessionToken);
        } catch (MetricUploadCredentialsClient.Exception | NullPointerException e) {
            BugTracker.report(e);
            uploadStatus.reportMetricsUploadFailed();
            return Job.Result.FAILURE;
        }

        try {
            // The credentials' uri serves as the key prefix; an empty bucket or uri makes the
            // provider constructor throw IllegalArgumentException, which is caught below.
            MetricS3Provider s3Provider = new MetricS3Provider(new PlusUnescapingS3Client(basicSessionCredentials),
                    credentials.bucket, credentials.uri);
            s3Provider.uploadFiles(SnapshotManager.listQueuedSnapshots(context));

            // Reached only after every queued file uploaded; with an empty queue nothing is sent,
            // but the time is still stored and success reported.
            long timeFromUpdateMillis = System.currentTimeMillis();
            // Stored as a decimal string of epoch milliseconds under "last_s3_upload".
            preferences.putString("last_s3_upload", String.valueOf(timeFromUpdateMillis));
            uploadStatus.reportMetricsUpload();
        } catch (MetricS3Provider.UploadException | IllegalArgumentException e) {
            BugTracker.report("Could not upload data", e);
            uploadStatus.reportMetricsUploadFailed();
            return Job.Result.FAILURE;
        }

        return Job.Result.SUCCESS;
    }
}
