// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: the MQTT channel settings.
package com.aliyun.alink.linkkit.api;

public class IoTMqttClientConfig {
    public boolean receiveOfflineMsg;
    public String channelHost;

    public IoTMqttClientConfig(String productKey, String deviceName, String deviceSecret) {
    }
}
