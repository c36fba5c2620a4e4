package com.ralravan.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.jalralor.JalralorSmart.entiy.LoginResult;
import com.jalralor.JalralorSmart.entiy.UserTokenBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 设备下载信息服务
 * */
public interface EquipmentService extends IProvider {
    /**
     * 下载设备信息
     * @param context 上下文
     * @param token 用户token
     * @param resp 用户信息
     * @param callback 执行完成后回调
     * */
    void downLoadDeviceInfo(Context context, UserTokenBean token, LoginResult resp, Function0<Unit> callback);
}
