package com.gardania.mediaextractor.constant;

/**
 * Outcome of an extraction or restore step, reported to the ExtractListener.
 */
public enum ExtractErrorCode {
    EC_SUCCESS,
    EC_NO_ERROR,
    EC_CANCELLED_BY_USER,
    EC_NO_DATA_IN_FILE,
    EC_GENERAL_FAILURE
}
