/*
 * ARouter provider for the MQTT link, set up from a user and context by initIot and released by
 * deinit.
 */
package com.jalralor.JalralorSmart.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.jalralor.JalralorSmart.entiy.User;

public interface MqttService extends IProvider {
    public void initIot(User user, Context context);

    //  开启推送通道
    public void registerMqtt();

    public void deinit();
}
