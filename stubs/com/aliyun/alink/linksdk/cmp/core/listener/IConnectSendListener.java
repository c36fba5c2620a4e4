// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: the publish result callback.
package com.aliyun.alink.linksdk.cmp.core.listener;

import com.aliyun.alink.linksdk.cmp.core.base.ARequest;
import com.aliyun.alink.linksdk.cmp.core.base.AResponse;
import com.aliyun.alink.linksdk.tools.AError;

public interface IConnectSendListener {
    void onResponse(ARequest request, AResponse response);

    void onFailure(ARequest request, AError error);
}
