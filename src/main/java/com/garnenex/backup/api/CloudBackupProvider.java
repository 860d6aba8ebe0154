/*
 * Declares cloud backup deletion and its checked failure type, which only code in this package can
 * construct.
 */
package com.garnenex.backup.api;

public interface CloudBackupProvider {

    void deleteCloudBackups() throws CloudBackupProvider.Exception;

    class Exception extends java.lang.Exception {
        Exception(String detailMessage) {
            super(detailMessage);
        }
        Exception(Throwable throwable) {
            super(throwable);
        }
    }

}
