// Stand-in for UMeng push (com.umeng.message), which is not served in the version the code uses: reads a clicked notification from the intent that opened a screen.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/**
 * No push server is reached, so no notification is ever posted and no intent carries a message:
 * onMessage is never called.
 */
public abstract class UmengNotifyClick {
    public void onCreate(Activity activity, Intent intent) {
    }

    public void onNewIntent(Intent intent) {
    }

    public abstract void onMessage(UMessage msg);
}
