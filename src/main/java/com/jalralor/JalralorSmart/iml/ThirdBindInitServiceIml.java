/*
 * Configures the Umeng social SDK for third-party sign-in and sharing, exposed as an ARouter
 * service so other modules can start it through init. initUmSdk turns SDK logging off and asks the
 * share API to authorize before fetching user info. It then registers a file provider authority
 * and app credentials for QQ, WeChat and Weibo.
 */
package com.jalralor.JalralorSmart.iml;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalralor.JalralorSmart.service.ThirdBindInitService;
import com.jalralor.JalralorSmart.utils.UploadIconUtilsKt;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

/**
 * 第三方绑定初始化服务的实现类
 */
@Route(path = "/module_thirdauth/ThirdBindInitServiceIml")
public final class ThirdBindInitServiceIml implements ThirdBindInitService {

    /**
     * 初始化
     */
    @Override
    public void init(Context context) {
        initUmSdk(context);
    }

    public final void initUmSdk(Context context) {
        UMConfigure.setLogEnabled(false);
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(umShareConfig);
        StringBuilder stringBuilder = new StringBuilder();
        // The authority is the package name plus ".fileprovider", for example
        // "com.example.app.fileprovider"; with a null context the text starts with "null".
        stringBuilder.append(context!=null?context.getPackageName():null);
        stringBuilder.append(".fileprovider");
        UploadIconUtilsKt.info("ThirdBindInitServiceIml","initUmengSDK: "+stringBuilder.toString());
        PlatformConfig.setFileProvider(stringBuilder.toString());
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY",  "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
    }


}
