/*
 * Declares the upload of backup metadata; failures surface as the nested Exception, whose
 * constructors only code in this package can call.
 */
package com.garnenex.backup.api;

import com.garnenex.backup.data.model.ProviderBackupMeta;

public interface BackupProvider {


    void sendBackupMetadata(ProviderBackupMeta backupMeta) throws BackupProvider.Exception;

    class Exception extends java.lang.Exception {

        Exception(String detailMessage) {
            super(detailMessage);
        }

        Exception(Throwable throwable) {
            super(throwable);
        }

    }
}
