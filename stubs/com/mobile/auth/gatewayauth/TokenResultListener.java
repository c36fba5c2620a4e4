// Stand-in for Aliyun number auth (com.mobile.auth.gatewayauth), which is not in the build: the token result callback.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
