// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: a request on the connection.
package com.aliyun.alink.linksdk.cmp.core.base;

public class ARequest {
}
