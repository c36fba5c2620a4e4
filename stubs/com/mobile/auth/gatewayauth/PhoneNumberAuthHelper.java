// Stand-in for Aliyun number auth (com.mobile.auth.gatewayauth), which is not in the build: carrier one-tap login is unavailable, no token is handed out.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    /**
     * There is no carrier network to ask, so the listener is told the login is unavailable and the
     * login page is never shown.
     */
    public void getLoginToken(Context context, int timeout) {
        if (listener != null) {
            listener.onTokenFailed("{\"code\":\"-1\",\"msg\":\"one-tap login is not available\"}");
        }
    }

    /**
     * The login page is never shown, so the layout it would add is not inflated.
     */
    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void quitLoginPage() {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void removeAuthRegisterXmlConfig() {
    }
}
