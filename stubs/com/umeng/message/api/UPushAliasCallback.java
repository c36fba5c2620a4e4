// Stand-in for UMeng push (com.umeng.message), which is not served in the version the code uses: the alias result callback.
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
