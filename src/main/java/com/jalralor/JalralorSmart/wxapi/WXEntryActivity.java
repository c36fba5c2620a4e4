/*
 * Receives WeChat SDK callbacks through the Umeng WXCallbackActivity base, letting the base class
 * handle each one first. Creation, new intents and requests are only logged through
 * UploadIconUtilsKt.info. A successful response is announced to other code as an ActionData posted
 * on the shared RxBus instance.
 */
package com.jalralor.JalralorSmart.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.jalralor.JalralorSmart.utils.ActionData;
import com.jalralor.JalralorSmart.utils.RxBus;
import com.jalralor.JalralorSmart.utils.UploadIconUtilsKt;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {


    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        UploadIconUtilsKt.info("WXEntryActivity","onCreate: ");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UploadIconUtilsKt.info("WXEntryActivity","onNewIntent: ");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
        UploadIconUtilsKt.info("WXEntryActivity","onReq: ");
    }

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        // Any other error code posts nothing, so listeners only ever learn of success;
        // super.onResp has already run in either case.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ActionData actionData = new ActionData();
            actionData.setAction("WECHAT_SUCCESS");
            RxBus.getInstance().post(actionData);
        }
    }
}
