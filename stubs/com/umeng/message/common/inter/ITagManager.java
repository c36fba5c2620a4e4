// Stand-in for UMeng push (com.umeng.message), which is not served in the version the code uses: the device tag manager.
package com.umeng.message.common.inter;

import com.umeng.message.api.UPushTagCallback;

public interface ITagManager {
    void addTags(UPushTagCallback<Result> callback, String... tags);

    void deleteTags(UPushTagCallback<Result> callback, String... tags);

    class Result {
    }
}
