package com.jalralor.JalralorSmart.host;

import android.webkit.WebView;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * A phone's WebView ends each page load that it starts: its clients hear the page start, its progress reach 100 and
 * the page finish, for the URL loaded. Robolectric's loads nothing and tells its clients nothing, unless it is told to.
 */
@Implements(WebView.class)
public class ShadowPageLoad extends ShadowWebView {
    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // A "javascript:" URL runs a script in the page shown: it starts no page load.
        if (url.startsWith("javascript:")) performNoPageLoadClientCallbacks();
        else performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url, additionalHttpHeaders);
    }
}
