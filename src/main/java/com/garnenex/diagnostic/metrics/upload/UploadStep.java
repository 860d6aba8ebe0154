/*
 * A step that first decides whether to upload, then uploads and reports an UploadResult.
 */
package com.garnenex.diagnostic.metrics.upload;

import com.garnenex.diagnostic.metrics.upload.result.UploadResult;

public interface UploadStep {
    boolean shouldUpload();

    UploadResult upload();
}
