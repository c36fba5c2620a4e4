/*
 * Receives the scan outcome as a non-null AiBridgeResponse.
 */
package com.jalralor.JalralorSmart.service;

import androidx.annotation.NonNull;

public interface AiSnScannerResultCallback {
    void onResult(@NonNull AiBridgeResponse response);
}
