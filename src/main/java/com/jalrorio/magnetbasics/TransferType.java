package com.jalrorio.magnetbasics;

/**
 * Direction of a transfer; UNINITIALIZED when an error is classified outside a transfer.
 */
public enum TransferType {
    UNINITIALIZED,
    UPLOAD,
    DOWNLOAD
}
