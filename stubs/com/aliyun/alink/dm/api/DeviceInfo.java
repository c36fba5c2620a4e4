// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: the device's credentials.
package com.aliyun.alink.dm.api;

public class DeviceInfo {
    public String productKey;
    public String deviceName;
    public String deviceSecret;
    public String productSecret;
}
