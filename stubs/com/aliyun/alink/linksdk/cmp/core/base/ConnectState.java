// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: the connection states.
package com.aliyun.alink.linksdk.cmp.core.base;

public enum ConnectState {
    CONNECTED, DISCONNECTED
}
