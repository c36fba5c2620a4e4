package com.ralravan.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.jalralor.JalralorSmart.entiy.LoginResult;

/**
 * 账户信息服务，用户信息管理
 * */
public interface AccountUserService extends IProvider {
    /**
     * 退出登录
     * */
    void logOut(String mac);
    /**
     * 查询用户信息
     * */
    void queryUserInfo();
    /**
     * 登录完后续操作
     * */
    void finishLoginAccount(LoginResult resp, Context context);
}
