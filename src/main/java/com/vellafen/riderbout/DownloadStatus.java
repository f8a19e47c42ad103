package com.vellafen.riderbout;

// Result status with a separate value for network errors.
public enum DownloadStatus {
    /**
     * Separate type from StoreStatus despite the shared STORE_ names; values don't convert between
     * them.
     */
    STORE_OK,
    STORE_ERROR_NETWORK,
    STORE_ERROR
}
