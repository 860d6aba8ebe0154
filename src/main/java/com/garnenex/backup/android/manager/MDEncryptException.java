package com.garnenex.backup.android.manager;

/**
 *
 * Custom exception to indicate an exception occurred while trying to encrypt data
 */
public class MDEncryptException extends Exception {
}
