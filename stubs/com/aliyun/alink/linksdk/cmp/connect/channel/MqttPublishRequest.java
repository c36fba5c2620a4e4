// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: a publish request.
package com.aliyun.alink.linksdk.cmp.connect.channel;

import com.aliyun.alink.linksdk.cmp.core.base.ARequest;

public class MqttPublishRequest extends ARequest {
    public String topic;
    public Object payloadObj;
}
