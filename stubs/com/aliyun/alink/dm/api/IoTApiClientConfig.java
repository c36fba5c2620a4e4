// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: the API channel settings.
package com.aliyun.alink.dm.api;

public class IoTApiClientConfig {
}
