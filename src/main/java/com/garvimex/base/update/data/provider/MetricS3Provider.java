/*
 * Uploads a list of local files to one S3 bucket under a fixed key prefix, deleting each local
 * file after its put returns. Each object is sent with AES-256 server-side encryption and an
 * explicit content length, and is named by the current millisecond time with a .gz suffix. The
 * first I/O or client error is reported and rethrown as UploadException, which stops the loop:
 * files already uploaded are gone locally, and the rest stay for a later call.
 */
package com.garvimex.base.update.data.provider;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public final class MetricS3Provider {

    private AmazonS3 s3Client;
    private String bucket;
    private String keyPrefix;

    public MetricS3Provider(AmazonS3 s3Client, String bucket, String keyPrefix)
            throws IllegalArgumentException {
        // Both bucket and prefix must be non-empty; the S3 client itself is not checked.
        if (StringUtils.isEmpty(bucket) || StringUtils.isEmpty(keyPrefix)) {
            throw new IllegalArgumentException();
        }
        this.s3Client = s3Client;
        this.bucket = bucket;
        this.keyPrefix = keyPrefix;
    }

    public void uploadFiles(List<File> fileList) throws UploadException {
        for (File file: fileList) {
            try {
                FileInputStream fileStream = new FileInputStream(file);
                ObjectMetadata metadata = new ObjectMetadata();
                metadata.setSSEAlgorithm(ObjectMetadata.AES_256_SERVER_SIDE_ENCRYPTION);
                metadata.setContentLength(file.length());
                long fileName = System.currentTimeMillis();
                // Adds a slash only when missing, so prefix "m" or "m/" both give "m/<millis>.gz".
                String keyName = keyPrefix.endsWith("/") ?
                        keyPrefix + fileName + ".gz" : keyPrefix + "/" + fileName + ".gz";
                try {
                    s3Client.putObject(bucket, keyName, fileStream, metadata);
                } finally {
                    fileStream.close();
                }
                file.delete();
            } catch (IOException | AmazonClientException e) {
                BugTracker.report("Failed to push metric update file", e);
                throw new UploadException(e);
            }
        }
    }

    public class UploadException extends Exception {
        public UploadException(Exception cause) {
            super("Couldn't upload metrics to s3", cause);
        }
    }
}
