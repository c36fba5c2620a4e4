// Stand-in for UMeng push (com.umeng.message), which is not served in the version the code uses: the tag result callback.
package com.umeng.message.api;

public interface UPushTagCallback<T> {
    void onMessage(boolean isSuccess, T result);
}
