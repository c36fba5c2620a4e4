// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: the init result callback.
package com.aliyun.alink.linkkit.api;

import com.aliyun.alink.linksdk.tools.AError;

public interface ILinkKitConnectListener {
    void onError(AError error);

    void onInitDone(Object data);
}
