// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: a subscribe request.
package com.aliyun.alink.linksdk.cmp.connect.channel;

import com.aliyun.alink.linksdk.cmp.core.base.ARequest;

public class MqttSubscribeRequest extends ARequest {
    public String topic;
    public boolean isSubscribe;
    public int qos;
}
