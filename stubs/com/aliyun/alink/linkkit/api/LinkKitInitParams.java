// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: what init connects with.
package com.aliyun.alink.linkkit.api;

import com.aliyun.alink.dm.api.DeviceInfo;
import com.aliyun.alink.dm.api.IoTApiClientConfig;

import java.util.Map;

public class LinkKitInitParams {
    public DeviceInfo deviceInfo;
    public IoTApiClientConfig connectConfig;
    public Map<String, Object> propertyValues;
    public IoTMqttClientConfig mqttClientConfig;
    public IoTDMConfig ioTDMConfig;
}
