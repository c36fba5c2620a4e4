/*
 * Sets up the Umeng push SDK in two stages and wires handlers for incoming push messages. preInit
 * must run before init. Both read the package channel with ChannelReaderUtil and use "debug" when
 * none is found. init configures the SDK, installs the message and click handlers through
 * pushSetting, then registers the device; on success the device token is stored as a user profile
 * property and setAlias removes the alias tied to the current main user. Custom pass-through
 * messages are parsed from JSON into PushMsg and then MsgPushToApp, and the result is only logged.
 */
package com.jalralor.JalralorSmart.helper;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalralor.JalralorSmart.database.DbHelper;
import com.jalralor.JalralorSmart.database.dao.UserDao;
import com.jalralor.JalralorSmart.entiy.MsgPushToApp;
import com.jalralor.JalralorSmart.entiy.PushMsg;
import com.jalralor.JalralorSmart.entiy.User;
import com.jalralor.JalralorSmart.utils.UploadIconUtilsKt;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

/**
 * Declared abstract with only static members, so it is used through the class and never
 * instantiated.
 */
public abstract class PushHelper {

    /*
     * 预初始化。
     * */
    public static void preInit(Context context) {
        String channel = ChannelReaderUtil.getChannel(context);
        // Falls back to "debug" when no channel can be read; init resolves the channel the same
        // way, so both calls report one channel id.
        String channelId = channel == null ? "debug" : channel;
        Log.i("PushHelper", "UMConfigure preInit: " + channelId);
        UploadIconUtilsKt.info("PushHelper", "preInit: " + channelId);
        // Must be called before init, which performs the full initialization with the same app key
        // and channel id.
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", channelId);
    }


    /**
     * 初始化友盟SDK并注册推送服务
     */
    public static void init(Context context) {
        String channel = ChannelReaderUtil.getChannel(context);
        String channelId = channel == null ? "debug" : channel;
        // The last argument is the push message secret that push registration relies on.
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", channelId, 1, "YOUR_UMENG_MESSAGE_SECRET");
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setResourcePackageName(context.getPackageName());
        // The message and click handlers are installed before registration is requested.
        pushSetting(context);
        //注册推送服务
        mPushAgent.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                UploadIconUtilsKt.info("PushHelper", "deviceToken --> " + deviceToken);
                // Records the token as a user profile property in the analytics SDK.
                MobclickAgent.userProfile("deviceToken", deviceToken);
                // Alias handling runs only after registration succeeds; on failure only the error
                // code and description are logged.
                setAlias(context);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e("PushHelper", "register failure：--> " + "code:" + errCode + ",desc:" + errDesc);
            }
        });
        // registerDeviceChannel runs only in the main process; other processes skip it.
        if (UMUtils.isMainProgress(context)) {
            //主进程中
            registerDeviceChannel(context);
        }
    }

    /**
     * 删除当前主用户对应的推送别名
     */
    public static void setAlias(Context context) {
        // Nothing happens when the DAO is null. The alias has the form "JalralorUserId_<userId>"
        // under the type "JalralorIot", with the fixed id "471" used when there is no main user.
        UserDao userDao = DbHelper.Companion.getInstance().getUserDao();
        if (null != userDao) {
            String JalralorUserKey;
            User user = userDao.getMainUser();
            // For a main user with id 42 the alias becomes "JalralorUserId_42".
            if (null != user) {
                JalralorUserKey = "JalralorUserId_" + user.getUserId();
            } else {
                JalralorUserKey = "JalralorUserId_" + "471";
            }
            //删除别名与IOT端对应
            PushAgent.getInstance(context).deleteAlias(JalralorUserKey, "JalralorIot", new UPushAliasCallback() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.i("PushHelper", "delete " + isSuccess + " msg:" + message);
                }
            });
        }
    }

    private static void registerDeviceChannel(Context context) {
        Log.i("PushHelper", "registerDeviceChannel: ");
    }

    /**
     * 设置推送事件的回调
     */
    private static void pushSetting(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //消息角标设置
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.setNotificationChannelName("设备解绑消息");
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, final UMessage msg) {
                // super runs first, so the SDK's default handling of the custom message still
                // happens before the parsing below.
                super.dealWithCustomMessage(context, msg);
                Log.i("PushHelper", "接收到透传消息:" + msg.getRaw().toString());
                Gson gson = new Gson();
                PushMsg pushMsg;
                MsgPushToApp res;
                try {
                    // Parsing has two steps: the raw JSON becomes a PushMsg, and its body's custom
                    // field, itself a JSON string, becomes a MsgPushToApp.
                    pushMsg = gson.fromJson(msg.getRaw().toString(), PushMsg.class);
                    // Returns early when there is no body, because getBody() is dereferenced at
                    // both steps below.
                    if (pushMsg == null || pushMsg.getBody() == null) {
                        Log.e("PushHelper", "dealWithCustomMessage: no body");
                        return;
                    }
                    // Gson returns null for a null custom string, so res can be null and is then
                    // logged as "null".
                    res = gson.fromJson(pushMsg.getBody().getCustom(), MsgPushToApp.class);
                } catch (JsonParseException e) {
                    Log.e("PushHelper", "dealWithCustomMessage: parse failed", e);
                    return;
                }
                UploadIconUtilsKt.info("PushHelper", "dealWithCustomMessage: " + pushMsg.getBody().getCustom());
                UploadIconUtilsKt.info("PushHelper", "dealWithCustomMessage: " + String.valueOf(res));
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        /**
         * 该Handler是在通知栏消息被点击时触发
         */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage msg) {
                // Each click callback keeps the SDK's default behaviour through super and only
                // adds a log line.
                super.openActivity(context, msg);
                Log.i("PushHelper", "click openActivity: " + msg.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Log.i("PushHelper", "click launchApp: " + msg.getRaw().toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                Log.i("PushHelper", "click dismissNotification: " + msg.getRaw().toString());
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

}
