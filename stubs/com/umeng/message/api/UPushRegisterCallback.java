// Stand-in for UMeng push (com.umeng.message), which is not served in the version the code uses: the register result callback.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
