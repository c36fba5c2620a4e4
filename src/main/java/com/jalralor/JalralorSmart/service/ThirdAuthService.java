/*
 * ARouter provider for third-party sign-in via WeChat, QQ or Sina. It takes the current activity
 * and forwarded activity results, and unSubscribe releases it.
 */
package com.jalralor.JalralorSmart.service;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.jalralor.JalralorSmart.base.BaseActivity;

public interface ThirdAuthService extends IProvider {

    void unSubscribe();
    //    三方授权登录
    public void startThirdAuthWeChat() ;
    //    三方授权登录
    public void startThirdAuthQQ();
    //    三方授权登录
    public void startThirdAuthSina();
    //    定时器
    public void startTimer();
    public void setCurrentActivity(BaseActivity<?> currentActivity);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

}
