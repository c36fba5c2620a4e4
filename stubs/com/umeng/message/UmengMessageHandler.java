// Stand-in for UMeng push (com.umeng.message), which is not served in the version the code uses: the handler for pass-through messages.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
