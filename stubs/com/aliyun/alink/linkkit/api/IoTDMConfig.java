// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: the device model settings.
package com.aliyun.alink.linkkit.api;

public class IoTDMConfig {
    public boolean enableThingModel;
    public boolean enableGateway;
    public boolean enableLogPush;
}
