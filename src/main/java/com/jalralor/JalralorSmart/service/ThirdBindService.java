/*
 * ARouter provider that binds a WeChat, QQ or Sina account, or unbinds one by type. Each call
 * reports a NetResultData of User to its onDismiss callback.
 */
package com.jalralor.JalralorSmart.service;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.jalralor.JalralorSmart.base.BaseActivity;
import com.jalralor.JalralorSmart.entiy.NetResultData;
import com.jalralor.JalralorSmart.entiy.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ThirdBindService extends IProvider {
    //    三方账号绑定
    public void startThirdBindWeChat(Function1<NetResultData<User>, Unit> onDismiss) ;
    //    三方账号绑定
    public void startThirdBindQQ(Function1<NetResultData<User>, Unit> onDismiss);
    //    三方账号绑定
    public void startThirdBindSina(Function1<NetResultData<User>, Unit> onDismiss);
    /**
     * Takes the current activity and forwarded activity results, as ThirdAuthService does.
     */
    public void setCurrentActivity(BaseActivity<?> currentActivity);
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void unBindJalralorService(String type, Function1<NetResultData<User>, Unit> onDismiss);
}
