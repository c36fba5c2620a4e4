/*
 * Starts a scan; its result arrives later through the callback.
 */
package com.jalralor.JalralorSmart.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AiSnScannerLauncher {
    void launch(@Nullable String params, @NonNull AiSnScannerResultCallback callback);
}
