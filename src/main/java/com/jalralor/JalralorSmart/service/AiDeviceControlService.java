/*
 * ARouter provider for AI device control. Each query or command returns an AiBridgeResponse.
 * createH5Bridge builds an untyped bridge object from an origin check, a response dispatcher and a
 * scanner launcher. createH5ResponseDispatcher makes a dispatcher for a given WebView that can be
 * passed in there.
 */
package com.jalralor.JalralorSmart.service;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AiDeviceControlService extends IProvider {
    String BRIDGE_VERSION = "1.0";
    String JS_OBJECT_NAME = "AndroidBridge";

    AiBridgeResponse getDeviceStatus(@NonNull AiGetDeviceStatusRequest request);

    /**
     * Only call taking raw, possibly null, argument text rather than a typed request.
     */
    AiBridgeResponse getDeviceContext(@Nullable String args);

    AiBridgeResponse navigateToPage(@NonNull AiNavigatePageRequest request);

    AiBridgeResponse openDevicePage(@NonNull AiOpenDevicePageRequest request);

    AiBridgeResponse execute(@NonNull AiDeviceCommand command);

    Object createH5Bridge(@NonNull AiBridgeOriginValidator originValidator,
                          @NonNull AiBridgeResponseDispatcher responseDispatcher,
                          @NonNull AiSnScannerLauncher snScannerLauncher);

    @NonNull
    AiBridgeResponseDispatcher createH5ResponseDispatcher(@NonNull WebView webView);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    Companion companion = Companion.INSTANCE;
}
