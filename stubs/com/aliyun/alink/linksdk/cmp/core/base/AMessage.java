// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: a message pushed down the connection.
package com.aliyun.alink.linksdk.cmp.core.base;

public class AMessage {
    public Object data;
}
