// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: init fails, as the Aliyun cloud is not reached, so nothing is ever connected.
package com.aliyun.alink.linkkit.api;

import android.content.Context;

import com.aliyun.alink.linksdk.cmp.connect.channel.MqttPublishRequest;
import com.aliyun.alink.linksdk.cmp.connect.channel.MqttSubscribeRequest;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectNotifyListener;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSendListener;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSubscribeListener;
import com.aliyun.alink.linksdk.tools.AError;

public class LinkKit {
    private static final LinkKit instance = new LinkKit();

    public static LinkKit getInstance() {
        return instance;
    }

    private AError notConnected() {
        return new AError(-1, "not connected: the Aliyun IoT cloud is not reached from this build");
    }

    public void init(Context context, LinkKitInitParams params, ILinkKitConnectListener listener) {
        listener.onError(notConnected());
    }

    public void deinit() {
    }

    /**
     * No connection comes up, so the listener gets no message and no state change.
     */
    public void registerOnPushListener(IConnectNotifyListener listener) {
    }

    public void publish(MqttPublishRequest request, IConnectSendListener listener) {
        listener.onFailure(request, notConnected());
    }

    public void subscribe(MqttSubscribeRequest request, IConnectSubscribeListener listener) {
        listener.onFailure(notConnected());
    }
}
