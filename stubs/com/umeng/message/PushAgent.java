// Stand-in for UMeng push (com.umeng.message), which is not served in the version the code uses: registration fails, as there is no push server.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.common.inter.ITagManager;

/**
 * Nothing is reached over the network: register, alias and tag calls report failure to their
 * callbacks, the device has no registration id, and no message reaches the handlers.
 */
public class PushAgent {
    private static final String NO_SERVER = "no push server";
    private static PushAgent instance;

    private final ITagManager tagManager = new ITagManager() {
        @Override
        public void addTags(UPushTagCallback<Result> callback, String... tags) {
            callback.onMessage(false, null);
        }

        @Override
        public void deleteTags(UPushTagCallback<Result> callback, String... tags) {
            callback.onMessage(false, null);
        }
    };

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        callback.onFailure("-1", NO_SERVER);
    }

    public String getRegistrationId() {
        return "";
    }

    public void onAppStart() {
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        callback.onMessage(false, NO_SERVER);
    }

    public ITagManager getTagManager() {
        return tagManager;
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationChannelName(String name) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }
}
