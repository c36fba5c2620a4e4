// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: the subscribe result callback.
package com.aliyun.alink.linksdk.cmp.core.listener;

import com.aliyun.alink.linksdk.tools.AError;

public interface IConnectSubscribeListener {
    void onSuccess();

    void onFailure(AError error);
}
